/*
 * Owns one survey's toggles and acts as their shared listener. A challenge runs at construction,
 * on every toggle change and after every event. The survey is reported ready when all toggles
 * pass, any recurrence rule allows it, and sampling succeeds. The sampling outcome is stored in
 * the survey cache, so once a draw is made and stored, later challenges reuse it. clear must be
 * called to unsubscribe the observing toggles.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.storage.SurveyCache;
import com.talsano.surveys.utils.MiscUtilsKt;

import java.util.List;
import java.util.Random;

public class SurveyConditionsContainer implements ConditionToggle.Listener {
    private final TargetingEngine targetingEngine;
    private final Survey survey;
    private final List<ConditionToggle> conditionToggles;
    private Logger logger;
    private final SurveyCache surveyCache;
    private final Random randomGenerator = new Random();

    public SurveyConditionsContainer(final TargetingEngine targetingEngine,
                                     Survey survey,
                                     ConditionToggleFactory factory,
                                     Logger logger,
                                     SurveyCache surveyCache) {
        this.targetingEngine = targetingEngine;
        this.survey = survey;
        this.conditionToggles = factory.createConditionTogglesForSurvey(targetingEngine, survey, this);
        this.logger = logger;
        this.surveyCache = surveyCache;

        // Checks right away, so a survey whose conditions already hold is reported without waiting
        // for a change.
        performChallenge();
    }

    @Override
    public void onConditionToggled() {
        performChallenge();
    }

    public void invokeEvent(String eventName) {
        for (ConditionToggle ct : conditionToggles) {
            if (ct instanceof EventConditionToggle) {
                ((EventConditionToggle) ct).update(eventName);
            }
        }
        // Runs the challenge even when no toggle changed, because event toggles never notify the
        // listener themselves.
        onConditionToggled();
    }

    public void clear() {
        for (ConditionToggle ct : conditionToggles) {
            ct.clear();
        }
    }

    private void performChallenge() {
        // Because of short-circuiting, the sampling draw happens only once conditions and
        // recurrence pass.
        if (challengeSurveyConditions() && challengeSurveyRecurring() && challengeSurveyChance()) {
            targetingEngine.surveyReadyToShow(survey);
        }
    }

    private boolean challengeSurveyRecurring() {
        if (MiscUtilsKt.isRecurring(survey)) {
            // For a recurring survey, the decision depends on when the engine last presented this
            // survey.
            return MiscUtilsKt.ifRecurringApplies(survey, targetingEngine.surveyLastPresentationTime(survey.getId()));
        } else {
            return true;
        }
    }

    private boolean challengeSurveyChance() {
        // Null means no draw has been stored yet; a stored value is reused, so the outcome stays
        // fixed.
        Boolean samplingFailed = surveyCache.getSamplingFailed();
        if (samplingFailed == null) {
            double randomPercent = Math.random() * 100;
            boolean success;
            if (survey.getSettings() != null && survey.getSettings().getPercentage() != null) {
                // With a percentage of 30, a draw of 25.4 passes and 71.0 fails; the failure is
                // stored as samplingFailed = true.
                success = randomPercent <= survey.getSettings().getPercentage();
            } else {
                logger.log("Survey " + survey.getId() + " had 0% chance to be shown (no corresponding setting) and it failed.");
                // Returns before storing anything, so later challenges take this path again.
                return false;
            }
            if (!success) {
                logger.log("Survey " + survey.getId() + " had " + survey.getSettings().getPercentage() + "% chance to be shown and it failed.");
            }
            surveyCache.setSamplingFailed(!success);
            return success;
        } else {
            return !samplingFailed;
        }
    }

    private Boolean challengeSurveyConditions() {
        if (conditionToggles == null) return false;
        boolean result = true;

        for (ConditionToggle ct : conditionToggles) {
            // The non-short-circuit & visits every toggle, so all event toggles are reset even
            // after a failure. An empty list yields true.
            result = result & ct.conditionPassed;

            if (ct instanceof EventConditionToggle) {
                // Events are one-shot: a match counts only for the challenge that runs right after
                // it.
                ct.conditionPassed = false;
            }
        }

        return result;
    }
}
