/*
 * The next button adds nothing to SurveyCtaSettings, so its parcel constructor only restores the
 * inherited button text. Because this is not the close class, SurveyCtaSurveyPoint lets the survey
 * continue.
 */
package com.talsano.surveys.entities.survey.questions.cta;

import android.os.Parcel;

/**
 * Goes on to the next point.
 */
public class ButtonNextCtaSettings extends SurveyCtaSettings {

    public ButtonNextCtaSettings() {
    }

    protected ButtonNextCtaSettings(Parcel in) {
        super(in);
    }

    public static final Creator<ButtonNextCtaSettings> CREATOR = new Creator<ButtonNextCtaSettings>() {
        @Override
        public ButtonNextCtaSettings createFromParcel(Parcel in) {
            return new ButtonNextCtaSettings(in);
        }

        @Override
        public ButtonNextCtaSettings[] newArray(int size) {
            return new ButtonNextCtaSettings[size];
        }
    };
}
