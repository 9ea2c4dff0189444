/*
 * Turns survey activity into callbacks on one listener, each posted through the injected Handler
 * so listener code runs on that Handler's thread. questionAnswered sorts the question and its
 * answers into one TalsanoAnswer shape, posts it, then posts a completion callback if an answer is
 * marked finished. While no listener is set, each public method posts nothing.
 */
package com.talsano.surveys;

import android.os.Handler;

import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.surveys.QuestionSurveyAnswerType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventManager {

    private final Handler handler;
    /**
     * Null until setListener is called; the setter is package-private, so only code in this
     * package can attach one.
     */
    private TalsanoEventListener listener;

    public EventManager(Handler handler) {
        this.handler = handler;
    }

    void setListener(TalsanoEventListener listener) {
        this.listener = listener;
    }

    public void surveySeen(final String surveyId) {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSurveyDisplayed(surveyId);
                }
            });
        }
    }

    /**
     * Checks run in order and the first match wins: single-id types with at least one answer carry
     * the first answer's id and content, MULTIPLE carries the set of all ids, NPS, TEXT and DATE
     * carry the first answer's content, and anything else carries only the type. E.g. a MULTIPLE
     * question answered with ids 4 and 9 gives ids {4, 9} with null id and value.
     */
    public void questionAnswered(final String surveyId, final SurveyPoint question, List<SurveyAnswer> answers) {
        if (listener != null) {
            final TalsanoAnswer answer;
            String answerType = question.getAnswerType();

            if (shouldReturnSingleAnswerId(question, answers)) {
                answer = new TalsanoAnswer(answerType, answers.get(0).questionAnswerId, null, answers.get(0).content);
            } else if (shouldReturnMultipleAnswerIds(question)) {
                answer = new TalsanoAnswer(answerType, null, mapToIds(answers), null);
            } else if (shouldReturnContentValue(question, answers)) {
                answer = new TalsanoAnswer(answerType, null, null, answers.get(0).content);
            } else {
                answer = new TalsanoAnswer(answerType, null, null, null);
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onQuestionAnswered(surveyId, question.getId(), answer);
                }
            });

            // Runs after the answer callback is posted, so onQuestionAnswered is queued ahead of
            // onSurveyCompleted.
            checkIsSurveyCompleted(surveyId, answers);
        }
    }

    /**
     * The non-empty check guards the caller's answers.get(0); NPS points never match here because
     * only SurveyQuestionSurveyPoint is tested.
     */
    private boolean shouldReturnSingleAnswerId(SurveyPoint question, List<SurveyAnswer> answers) {
        if (!answers.isEmpty() && question instanceof SurveyQuestionSurveyPoint) {
            SurveyQuestionSurveyPoint surveyQuestion = (SurveyQuestionSurveyPoint) question;
            return surveyQuestion.answerType.equals(QuestionSurveyAnswerType.SINGLE)
                    || surveyQuestion.answerType.equals(QuestionSurveyAnswerType.SMILEY_SCALE)
                    || surveyQuestion.answerType.equals(QuestionSurveyAnswerType.CSAT)
                    || surveyQuestion.answerType.equals(QuestionSurveyAnswerType.NUMERICAL)
                    || surveyQuestion.answerType.equals(QuestionSurveyAnswerType.SHAPE);
        }
        return false;
    }

    /**
     * No emptiness check, so a MULTIPLE question with an empty answer list still gets an empty id
     * set instead of falling through.
     */
    private boolean shouldReturnMultipleAnswerIds(SurveyPoint question) {
        return question instanceof SurveyQuestionSurveyPoint
                && ((SurveyQuestionSurveyPoint) question).answerType.equals(QuestionSurveyAnswerType.MULTIPLE);
    }

    /**
     * Any NPS point with answers counts as content whatever its answer type; other point kinds
     * that are not question points return false.
     */
    private boolean shouldReturnContentValue(SurveyPoint question, List<SurveyAnswer> answers) {
        if (!answers.isEmpty()) {
            if (question instanceof SurveyNpsSurveyPoint) {
                return true;
            }

            if (!(question instanceof SurveyQuestionSurveyPoint)) {
                return false;
            }

            SurveyQuestionSurveyPoint surveyQuestion = (SurveyQuestionSurveyPoint) question;
            return surveyQuestion.answerType.equals(QuestionSurveyAnswerType.TEXT)
                    || surveyQuestion.answerType.equals(QuestionSurveyAnswerType.DATE);
        }
        return false;
    }

    /**
     * Duplicate ids collapse into one entry and answer order is not kept, since the result is a
     * HashSet.
     */
    private Set<Long> mapToIds(List<SurveyAnswer> answers) {
        Set<Long> ids = new HashSet<>(answers.size());
        for (SurveyAnswer answer : answers) {
            ids.add(answer.questionAnswerId);
        }
        return ids;
    }

    /**
     * Every callback goes through here, so callbacks reach the listener in the order they were
     * posted.
     */
    private void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * A null finished flag counts as not finished; the null check comes first so unboxing cannot
     * fail.
     */
    private void checkIsSurveyCompleted(final String surveyId, List<SurveyAnswer> answers) {
        for (SurveyAnswer answer : answers) {
            if (answer.finished != null && answer.finished) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSurveyCompleted(surveyId);
                    }
                });
                // Stops at the first finished answer so completion is posted at most once per
                // call, even when several answers are finished.
                break;
            }
        }
    }

    public void surveyClosed(final String surveyId) {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSurveyClosed(surveyId);
                }
            });
        }
    }
}
