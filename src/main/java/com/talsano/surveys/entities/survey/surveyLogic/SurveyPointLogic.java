package com.talsano.surveys.entities.survey.surveyLogic;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * One rule of a point's logic: rules are tried by ascending order, and the first that matches
 * sends the survey to the point goTo.
 */
public abstract class SurveyPointLogic implements Parcelable {
    @Json(name = "order")
    public int order;
    /**
     * Boxed so a missing go_to stays null; writeValue and readValue carry that null through the
     * parcel.
     */
    @Json(name = "go_to")
    public Long goTo;

    protected SurveyPointLogic() {
    }

    /**
     * Subclasses call this first, matching their super-first writeToParcel.
     */
    protected SurveyPointLogic(Parcel in) {
        order = in.readInt();
        goTo = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeValue(goTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
