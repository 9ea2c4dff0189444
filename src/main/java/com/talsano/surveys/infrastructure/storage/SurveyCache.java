package com.talsano.surveys.infrastructure.storage;

/**
 * The sampling draw of one survey for the session.
 */
public class SurveyCache {
    /**
     * Boxed so null can mean not drawn yet; volatile so a draw made on one thread is seen on
     * others.
     */
    private volatile Boolean samplingFailed;

    /**
     * @return null while the survey has not been drawn yet
     */
    public Boolean getSamplingFailed() {
        return samplingFailed;
    }

    public void setSamplingFailed(boolean samplingFailed) {
        this.samplingFailed = samplingFailed;
    }
}
