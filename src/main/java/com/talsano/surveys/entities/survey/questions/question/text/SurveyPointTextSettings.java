/*
 * Holds the logic rules of a text question, read by Moshi from "logic" and parceled as a typed
 * list of SurveyPointTextLogic. It is the settings type SurveyQuestionSurveyPoint names for the
 * "text" answer type.
 */
package com.talsano.surveys.entities.survey.questions.question.text;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic;

import java.util.List;

public class SurveyPointTextSettings extends SurveyQuestionPointSettings {
    @Json(name = "logic")
    public List<SurveyPointTextLogic> logic;

    public SurveyPointTextSettings() {
    }

    protected SurveyPointTextSettings(Parcel in) {
        // Reads what writeTypedList wrote, creating each rule through
        // SurveyPointTextLogic.CREATOR; a null list stays null.
        logic = in.createTypedArrayList(SurveyPointTextLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointTextSettings> CREATOR = new Creator<SurveyPointTextSettings>() {
        @Override
        public SurveyPointTextSettings createFromParcel(Parcel in) {
            return new SurveyPointTextSettings(in);
        }

        @Override
        public SurveyPointTextSettings[] newArray(int size) {
            return new SurveyPointTextSettings[size];
        }
    };
}
