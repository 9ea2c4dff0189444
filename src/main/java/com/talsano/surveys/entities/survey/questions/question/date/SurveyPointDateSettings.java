/*
 * Holds the logic rules of a date question, read by Moshi from "logic" and parceled as a typed
 * list of SurveyPointDateLogic. Its describeContents comes from SurveyQuestionPointSettings.
 */
package com.talsano.surveys.entities.survey.questions.question.date;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic;

import java.util.List;

public class SurveyPointDateSettings extends SurveyQuestionPointSettings {
    @Json(name = "logic")
    public List<SurveyPointDateLogic> logic;

    public SurveyPointDateSettings() {
    }

    protected SurveyPointDateSettings(Parcel in) {
        // Pairs with writeTypedList below; a list written as null reads back as null, not as an
        // empty list.
        logic = in.createTypedArrayList(SurveyPointDateLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointDateSettings> CREATOR = new Creator<SurveyPointDateSettings>() {
        @Override
        public SurveyPointDateSettings createFromParcel(Parcel in) {
            return new SurveyPointDateSettings(in);
        }

        @Override
        public SurveyPointDateSettings[] newArray(int size) {
            return new SurveyPointDateSettings[size];
        }
    };
}
