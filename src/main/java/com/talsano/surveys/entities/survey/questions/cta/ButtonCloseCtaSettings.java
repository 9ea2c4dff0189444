/*
 * The close button adds nothing to SurveyCtaSettings, so its parcel constructor only restores the
 * inherited button text. SurveyCtaSurveyPoint tests for this class to finish the survey.
 */
package com.talsano.surveys.entities.survey.questions.cta;

import android.os.Parcel;

/**
 * Closes the survey.
 */
public class ButtonCloseCtaSettings extends SurveyCtaSettings {

    public ButtonCloseCtaSettings() {
    }

    protected ButtonCloseCtaSettings(Parcel in) {
        super(in);
    }

    public static final Creator<ButtonCloseCtaSettings> CREATOR = new Creator<ButtonCloseCtaSettings>() {
        @Override
        public ButtonCloseCtaSettings createFromParcel(Parcel in) {
            return new ButtonCloseCtaSettings(in);
        }

        @Override
        public ButtonCloseCtaSettings[] newArray(int size) {
            return new ButtonCloseCtaSettings[size];
        }
    };
}
