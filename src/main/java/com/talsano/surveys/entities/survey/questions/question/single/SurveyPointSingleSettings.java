/*
 * Holds the logic rules of a single-choice question, read by Moshi from "logic" and parceled as a
 * typed list of SurveyPointSingleLogic, each created through that class's CREATOR.
 */
package com.talsano.surveys.entities.survey.questions.question.single;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic;

import java.util.List;

public class SurveyPointSingleSettings extends SurveyQuestionPointSettings {
    @Json(name = "logic")
    public List<SurveyPointSingleLogic> logic;

    public SurveyPointSingleSettings() {
    }

    protected SurveyPointSingleSettings(Parcel in) {
        // Mirrors writeTypedList in writeToParcel: the list length comes first, and a null list
        // reads back as null rather than as an empty list.
        logic = in.createTypedArrayList(SurveyPointSingleLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointSingleSettings> CREATOR = new Creator<SurveyPointSingleSettings>() {
        @Override
        public SurveyPointSingleSettings createFromParcel(Parcel in) {
            return new SurveyPointSingleSettings(in);
        }

        @Override
        public SurveyPointSingleSettings[] newArray(int size) {
            return new SurveyPointSingleSettings[size];
        }
    };
}
