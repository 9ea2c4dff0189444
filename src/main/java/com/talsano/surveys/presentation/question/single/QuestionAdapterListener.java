package com.talsano.surveys.presentation.question.single;

/**
 * Told when an answer option is picked.
 */
public interface QuestionAdapterListener {
    /**
     * Carries no argument, so the picked option must be read elsewhere.
     */
    void onAnswerSelected();
}
