/*
 * Holds the display and branching settings of an NPS point: captions for the two ends of the
 * scale, the layout of the scores and range rules on the chosen score. Moshi fills the private
 * fields from JSON and the getters expose them. The Parcel constructor and writeToParcel move the
 * same four values in one fixed order: left text, right text, layout, rules.
 */
package com.talsano.surveys.entities.survey.questions.nps;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.ParcelUtils;
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic;

import java.util.List;

public class SurveyNpsPointSettings implements Parcelable {
    /**
     * Captions of the lowest and the highest score.
     */
    @Json(name = "text_on_the_left")
    private String textOnTheLeft;
    @Json(name = "text_on_the_right")
    private String textOnTheRight;
    @Json(name = "answers_layout")
    private AnswerLayout answersLayout;
    /**
     * Rules on the chosen score (0 to 10).
     */
    @Json(name = "logic")
    private List<SurveyPointRangeLogic> logic;

    public SurveyNpsPointSettings() {
    }

    protected SurveyNpsPointSettings(Parcel in) {
        textOnTheLeft = in.readString();
        textOnTheRight = in.readString();
        // The layout enum goes through ParcelUtils on both sides, paired with writeEnum in
        // writeToParcel, so the encoding matches in each direction.
        answersLayout = ParcelUtils.readEnum(in, AnswerLayout.class);
        logic = in.createTypedArrayList(SurveyPointRangeLogic.CREATOR);
    }

    public String getTextOnTheLeft() {
        return textOnTheLeft;
    }

    public String getTextOnTheRight() {
        return textOnTheRight;
    }

    public AnswerLayout getAnswersLayout() {
        return answersLayout;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits these settings.
     */
    public List<SurveyPointRangeLogic> getLogic() {
        return logic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textOnTheLeft);
        dest.writeString(textOnTheRight);
        ParcelUtils.writeEnum(dest, answersLayout);
        dest.writeTypedList(logic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SurveyNpsPointSettings> CREATOR = new Creator<SurveyNpsPointSettings>() {
        @Override
        public SurveyNpsPointSettings createFromParcel(Parcel in) {
            return new SurveyNpsPointSettings(in);
        }

        @Override
        public SurveyNpsPointSettings[] newArray(int size) {
            return new SurveyNpsPointSettings[size];
        }
    };
}
