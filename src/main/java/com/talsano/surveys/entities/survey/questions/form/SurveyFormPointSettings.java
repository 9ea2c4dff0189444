/*
 * Wraps the list of logic rules for a contact-form point. Moshi reads the list from the "logic"
 * key, and it crosses a Parcel as a typed list of SurveyPointFormLogic.
 */
package com.talsano.surveys.entities.survey.questions.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic;

import java.util.List;

public class SurveyFormPointSettings implements Parcelable {
    @Json(name = "logic")
    public List<SurveyPointFormLogic> logic;

    public SurveyFormPointSettings() {
    }

    protected SurveyFormPointSettings(Parcel in) {
        // Reads the list through the rule class's CREATOR, pairing with writeTypedList in
        // writeToParcel; a list written as null reads back as null, not as an empty list.
        logic = in.createTypedArrayList(SurveyPointFormLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyFormPointSettings> CREATOR = new Creator<SurveyFormPointSettings>() {
        @Override
        public SurveyFormPointSettings createFromParcel(Parcel in) {
            return new SurveyFormPointSettings(in);
        }

        @Override
        public SurveyFormPointSettings[] newArray(int size) {
            return new SurveyFormPointSettings[size];
        }
    };
}
