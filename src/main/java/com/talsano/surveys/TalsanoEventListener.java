package com.talsano.surveys;

/**
 * Base listener with empty callbacks, so subclasses override only the events they need.
 */
public class TalsanoEventListener {

    /**
     * Triggered when a survey is displayed in front of the user.
     * Called on the Android UI thread.
     *
     * @param surveyId survey ID
     */
    public void onSurveyDisplayed(String surveyId) {

    }

    /**
     * Triggered when the user closes the survey.
     * Called on the Android UI thread.
     *
     * @param surveyId survey ID
     */
    public void onSurveyClosed(String surveyId) {

    }

    /**
     * Triggered when the user answers a survey question.
     * Called on the Android UI thread.
     *
     * @param surveyId  survey ID
     * @param questionId         question ID
     * @param value              the content of the answer
     */
    public void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer value) {

    }

    /**
     * Triggered when the user completes a survey.
     * Called on the Android UI thread.
     *
     * @param surveyId survey ID
     */
    public void onSurveyCompleted(String surveyId) {

    }

}
