/*
 * Holds the two end captions of a smiley-scale question in private fields that Moshi fills and the
 * getters expose. It has no logic rules, so its parcel form is just the left text followed by the
 * right text, read back in that same order.
 */
package com.talsano.surveys.entities.survey.questions.question.smileyScale;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;

public class SurveyPointSmileyScaleSettings extends SurveyQuestionPointSettings {
    @Json(name = "left_text")
    private String leftText;
    @Json(name = "right_text")
    private String rightText;

    public SurveyPointSmileyScaleSettings() {
    }

    protected SurveyPointSmileyScaleSettings(Parcel in) {
        leftText = in.readString();
        // Either caption may be null; writeString and readString carry null through unchanged.
        rightText = in.readString();
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leftText);
        dest.writeString(rightText);
    }

    public static final Creator<SurveyPointSmileyScaleSettings> CREATOR = new Creator<SurveyPointSmileyScaleSettings>() {
        @Override
        public SurveyPointSmileyScaleSettings createFromParcel(Parcel in) {
            return new SurveyPointSmileyScaleSettings(in);
        }

        @Override
        public SurveyPointSmileyScaleSettings[] newArray(int size) {
            return new SurveyPointSmileyScaleSettings[size];
        }
    };
}
