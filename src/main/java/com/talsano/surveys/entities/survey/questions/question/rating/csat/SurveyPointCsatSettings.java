/*
 * Holds the range rules of a CSAT question and parcels them as a typed list of
 * SurveyPointRangeLogic. Unlike the rating settings, it extends SurveyQuestionPointSettings
 * directly and has no captions, so only the logic list crosses the Parcel.
 */
package com.talsano.surveys.entities.survey.questions.question.rating.csat;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic;

import java.util.List;

public class SurveyPointCsatSettings extends SurveyQuestionPointSettings {
    @Json(name = "logic")
    public List<SurveyPointRangeLogic> logic;

    public SurveyPointCsatSettings() {
    }

    protected SurveyPointCsatSettings(Parcel in) {
        // A null list written by writeTypedList reads back as null here.
        logic = in.createTypedArrayList(SurveyPointRangeLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointCsatSettings> CREATOR = new Creator<SurveyPointCsatSettings>() {
        @Override
        public SurveyPointCsatSettings createFromParcel(Parcel in) {
            return new SurveyPointCsatSettings(in);
        }

        @Override
        public SurveyPointCsatSettings[] newArray(int size) {
            return new SurveyPointCsatSettings[size];
        }
    };
}
