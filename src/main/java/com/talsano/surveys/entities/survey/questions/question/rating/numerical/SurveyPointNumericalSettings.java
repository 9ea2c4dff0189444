package com.talsano.surveys.entities.survey.questions.question.rating.numerical;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic;

import java.util.List;

public class SurveyPointNumericalSettings extends SurveyQuestionPointSettings {
    /**
     * Captions of the lowest and the highest value.
     */
    @Json(name = "left_text")
    public String leftText;
    @Json(name = "right_text")
    public String rightText;
    @Json(name = "logic")
    public List<SurveyPointRangeLogic> logic;

    public SurveyPointNumericalSettings() {
    }

    protected SurveyPointNumericalSettings(Parcel in) {
        leftText = in.readString();
        rightText = in.readString();
        logic = in.createTypedArrayList(SurveyPointRangeLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leftText);
        dest.writeString(rightText);
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointNumericalSettings> CREATOR = new Creator<SurveyPointNumericalSettings>() {
        @Override
        public SurveyPointNumericalSettings createFromParcel(Parcel in) {
            return new SurveyPointNumericalSettings(in);
        }

        @Override
        public SurveyPointNumericalSettings[] newArray(int size) {
            return new SurveyPointNumericalSettings[size];
        }
    };
}
