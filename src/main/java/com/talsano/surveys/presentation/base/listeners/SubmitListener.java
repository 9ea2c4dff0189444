package com.talsano.surveys.presentation.base.listeners;

import androidx.annotation.Nullable;

import com.talsano.surveys.infrastructure.network.SurveyAnswer;

/**
 * Told when the user submits a survey point. A null answer means the answer is held by the content
 * fragment, as with a plain submit button.
 */
public interface SubmitListener {
    /**
     * An implementation may ignore the call, as when the content refuses the answer.
     */
    void onSubmit(@Nullable SurveyAnswer answer);
}
