/*
 * Numerical rating settings add no fields of their own. The captions and range rules live in
 * SurveyPointRatingSettings, whose Parcel constructor and writeToParcel do all the work. This
 * class only supplies the CREATOR that the abstract base lacks.
 */
package com.talsano.surveys.entities.survey.questions.question.rating.numerical;

import android.os.Parcel;

import com.talsano.surveys.entities.survey.questions.question.rating.SurveyPointRatingSettings;

public class SurveyPointNumericalSettings extends SurveyPointRatingSettings {
    public SurveyPointNumericalSettings() {
    }

    protected SurveyPointNumericalSettings(Parcel in) {
        super(in);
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
