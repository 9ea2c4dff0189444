package com.talsano.surveys.entities.survey.questions.cta;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * What the call-to-action button does; the JSON "type" ("next", "close", "link") picks the
 * subclass.
 */
public abstract class SurveyCtaSettings implements Parcelable {
    /**
     * The button label; when blank, the submit message or the default label of the button kind
     * is shown.
     */
    @Json(name = "button_text")
    public String buttonText;

    protected SurveyCtaSettings() {
    }

    protected SurveyCtaSettings(Parcel in) {
        // Subclasses read their own fields after this, in the order their writeToParcel writes
        // them.
        buttonText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buttonText);
    }

    @Override
    public int describeContents() {
        // None of these settings carry file descriptors.
        return 0;
    }
}
