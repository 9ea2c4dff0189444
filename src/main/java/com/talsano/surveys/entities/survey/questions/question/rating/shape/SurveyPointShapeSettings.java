package com.talsano.surveys.entities.survey.questions.question.rating.shape;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic;

import java.util.List;

public class SurveyPointShapeSettings extends SurveyQuestionPointSettings {
    /**
     * "stars", "hearts" or "thumbs".
     */
    @Json(name = "shape")
    public String shape;
    /**
     * Captions of the lowest and the highest value.
     */
    @Json(name = "left_text")
    public String leftText;
    @Json(name = "right_text")
    public String rightText;
    @Json(name = "logic")
    public List<SurveyPointRangeLogic> logic;

    public SurveyPointShapeSettings() {
    }

    protected SurveyPointShapeSettings(Parcel in) {
        shape = in.readString();
        leftText = in.readString();
        rightText = in.readString();
        logic = in.createTypedArrayList(SurveyPointRangeLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shape);
        dest.writeString(leftText);
        dest.writeString(rightText);
        dest.writeTypedList(logic);
    }

    public static final Creator<SurveyPointShapeSettings> CREATOR = new Creator<SurveyPointShapeSettings>() {
        @Override
        public SurveyPointShapeSettings createFromParcel(Parcel in) {
            return new SurveyPointShapeSettings(in);
        }

        @Override
        public SurveyPointShapeSettings[] newArray(int size) {
            return new SurveyPointShapeSettings[size];
        }
    };
}
