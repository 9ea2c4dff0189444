package com.talsano.surveys.presentation.question.smileyscale;

import androidx.annotation.Nullable;

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.presentation.base.listeners.SubmitListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared by the smiley-scale fragments of both themes.
 */
public final class SmileyScaleUtils {
    private static final int THREE_OPTIONS = 3;

    private SmileyScaleUtils() {
    }

    /**
     * Options keyed by their label, such as "Neutral"; no options give an empty map.
     */
    public static Map<String, QuestionPointAnswer> convertAnswersToMap(@Nullable List<QuestionPointAnswer> answers) {
        Map<String, QuestionPointAnswer> map = new LinkedHashMap<>();
        if (answers != null) {
            for (QuestionPointAnswer answer : answers) {
                // A later option with the same label replaces the earlier one but keeps the
                // earlier one's place in iteration order.
                map.put(answer.possibleAnswer, answer);
            }
        }
        return map;
    }

    public static boolean isThreeOptionsSmileyScale(int optionsCount) {
        return optionsCount == THREE_OPTIONS;
    }

    /**
     * Submits the tapped option; a face with no option submits nothing.
     */
    public static void onSmileyClicked(@Nullable QuestionPointAnswer answer, SubmitListener submitListener) {
        if (answer == null) {
            return;
        }
        // Only id and label are sent; no content is set.
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.questionAnswerId = answer.id;
        surveyAnswer.answer = answer.possibleAnswer;
        submitListener.onSubmit(surveyAnswer);
    }
}
