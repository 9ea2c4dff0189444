package com.talsano.surveys.entities.survey.questions.question;

import android.os.Parcelable;

/**
 * Settings of a question; the question's answer type decides the subclass.
 */
public abstract class SurveyQuestionPointSettings implements Parcelable {

    /**
     * Holds no fields of its own; concrete subclasses each declare a CREATOR.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
