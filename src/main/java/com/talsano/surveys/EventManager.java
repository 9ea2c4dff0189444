package com.talsano.surveys;

import android.os.Handler;

import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns SDK events into listener callbacks, always delivered through the given handler rather than
 * on the calling thread.
 */
public class EventManager {

    private final Handler handler;
    private TalsanoEventListener listener;

    public EventManager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Until a listener is set, every event is dropped, not queued.
     */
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
     * Picks one answer shape by question type: a single id with its content, a set of ids, content
     * only, or just the type when nothing matches or the list is empty.
     */
    public void questionAnswered(final String surveyId, final SurveyPoint question, List<SurveyAnswer> questionAnswerIds) {
        if (listener != null) {
            final TalsanoAnswer value;
            String answerType = question.getAnswerType();

            // Order matters: the single-id check reads the first element, so it needs the
            // non-empty guard inside it.
            if (shouldReturnSingleAnswerId(question, questionAnswerIds)) {
                value = new TalsanoAnswer(answerType, questionAnswerIds.get(0).questionAnswerId, null, questionAnswerIds.get(0).content);
            } else if (shouldReturnMultipleAnswerIds(question)) {
                value = new TalsanoAnswer(answerType, null, mapToIds(questionAnswerIds), null);
            } else if (shouldReturnContentValue(question, questionAnswerIds)) {
                value = new TalsanoAnswer(answerType, null, null, questionAnswerIds.get(0).content);
            } else {
                value = new TalsanoAnswer(answerType, null, null, null);
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener field is read when the runnable runs, so a listener swapped in
                    // between receives this event.
                    listener.onQuestionAnswered(surveyId, question.getId(), value);
                }
            });

            // Completion is checked after the answer is posted, so onQuestionAnswered always runs
            // before onSurveyCompleted for the same answers.
            checkIsSurveyCompleted(surveyId, questionAnswerIds);
        }
    }

    private boolean shouldReturnSingleAnswerId(SurveyPoint question, List<SurveyAnswer> questionAnswerIds) {
        if (!questionAnswerIds.isEmpty() && question instanceof SurveyQuestionSurveyPoint) {
            SurveyQuestionSurveyPoint surveyQuestion = (SurveyQuestionSurveyPoint) question;
            return surveyQuestion.answerType.equals("single") || surveyQuestion.answerType.equals("smiley_scale")
                    || surveyQuestion.answerType.equals("csat") || surveyQuestion.answerType.equals("numerical_scale")
                    || surveyQuestion.answerType.equals("rating");
        }
        return false;
    }

    private boolean shouldReturnMultipleAnswerIds(SurveyPoint question) {
        return question instanceof SurveyQuestionSurveyPoint && ((SurveyQuestionSurveyPoint) question).answerType.equals("multiple");
    }

    private boolean shouldReturnContentValue(SurveyPoint question, List<SurveyAnswer> surveyAnswers) {
        if (!surveyAnswers.isEmpty()) {
            if (question instanceof SurveyNpsSurveyPoint) {
                return true;
            }

            if (!(question instanceof SurveyQuestionSurveyPoint)) {
                return false;
            }

            SurveyQuestionSurveyPoint surveyQuestion = (SurveyQuestionSurveyPoint) question;
            return surveyQuestion.answerType.equals("text") || surveyQuestion.answerType.equals("date");
        }
        return false;
    }

    /**
     * Duplicate answer ids collapse into one entry; two answers with id 5 give the set {5}.
     */
    private Set<Long> mapToIds(List<SurveyAnswer> questionAnswerIds) {
        Set<Long> ids = new HashSet<>(questionAnswerIds.size());
        for (SurveyAnswer questionAnswerId : questionAnswerIds) {
            ids.add(questionAnswerId.questionAnswerId);
        }
        return ids;
    }

    private void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Only the first finished answer fires onSurveyCompleted; a null finished flag counts as not
     * finished.
     */
    private void checkIsSurveyCompleted(String surveyId, List<SurveyAnswer> values) {
        for (SurveyAnswer value : values) {
            if (value.finished != null && value.finished) {
                final String finalSurveyId = surveyId;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSurveyCompleted(finalSurveyId);
                    }
                });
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
