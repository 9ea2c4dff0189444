package com.talsano.surveys.presentation.question;

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer options of a question in the order they are shown.
 */
public final class QuestionOptionsShuffler {

    /**
     * Static use only; no instances.
     */
    private QuestionOptionsShuffler() {
    }

    /**
     * The survey data names no shuffled order, so the options keep the order they were given in;
     * a copy is returned, and no options give an empty list.
     */
    public static List<QuestionPointAnswer> shuffleListIfNecessary(SurveyQuestionSurveyPoint surveyPoint) {
        // Callers may reorder or change the result without touching surveyPoint.answers; it is
        // never null.
        return surveyPoint.answers == null ? new ArrayList<>() : new ArrayList<>(surveyPoint.answers);
    }
}
