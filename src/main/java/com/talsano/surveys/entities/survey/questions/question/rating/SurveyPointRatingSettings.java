/*
 * Shares the caption and range-rule fields among rating-scale settings and parcels them in a fixed
 * order: left text, right text, then rules. Being abstract with no CREATOR, it leaves creation to
 * subclasses. A subclass's Parcel constructor must call super(in) before reading its own fields,
 * as SurveyPointShapeSettings does.
 */
package com.talsano.surveys.entities.survey.questions.question.rating;

import android.os.Parcel;

import com.squareup.moshi.Json;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings;
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic;

import java.util.List;

/**
 * Settings of a rating scale with captions at its two ends.
 */
public abstract class SurveyPointRatingSettings extends SurveyQuestionPointSettings {
    /**
     * Captions of the lowest and the highest value.
     */
    @Json(name = "left_text")
    public String leftText;
    @Json(name = "right_text")
    public String rightText;
    @Json(name = "logic")
    public List<SurveyPointRangeLogic> logic;

    protected SurveyPointRatingSettings() {
    }

    protected SurveyPointRatingSettings(Parcel in) {
        leftText = in.readString();
        rightText = in.readString();
        // The rules use the range condition type, the same one the NPS settings use.
        logic = in.createTypedArrayList(SurveyPointRangeLogic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leftText);
        dest.writeString(rightText);
        dest.writeTypedList(logic);
    }
}
