/*
 * Adds the link's address to the inherited button text and carries it through a Parcel.
 */
package com.talsano.surveys.entities.survey.questions.cta;

import android.os.Parcel;

import com.squareup.moshi.Json;

/**
 * Opens a link; the survey goes on to the next point.
 */
public class ButtonLinkCtaSettings extends SurveyCtaSettings {
    @Json(name = "link")
    public String link;

    public ButtonLinkCtaSettings() {
    }

    protected ButtonLinkCtaSettings(Parcel in) {
        super(in);
        // Read after the button text to match writeToParcel, which writes the superclass field
        // first; changing either order would swap the two strings.
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(link);
    }

    public static final Creator<ButtonLinkCtaSettings> CREATOR = new Creator<ButtonLinkCtaSettings>() {
        @Override
        public ButtonLinkCtaSettings createFromParcel(Parcel in) {
            return new ButtonLinkCtaSettings(in);
        }

        @Override
        public ButtonLinkCtaSettings[] newArray(int size) {
            return new ButtonLinkCtaSettings[size];
        }
    };
}
