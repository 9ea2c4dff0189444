/*
 * Tracks whether any further survey has been seen since this toggle began observing, and uses that
 * as its pass condition. It registers itself with the seen-surveys observable on construction and
 * starts out passing. The first update it receives becomes the baseline set of seen ids, and each
 * update after that passes only if the set still equals that baseline. Calling clear unregisters
 * it, and equality depends on the survey id and the observable.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.helpers.Observable;

import java.util.Set;

public class OnlyOneSurveyInSessionConditionToggle extends ConditionToggle implements Observable.Observer<SeenObservationTuple> {
    private final String surveyId;
    private final Observable<SeenObservationTuple> seenSurveyIdsObservable;
    /**
     * Null until the first update arrives; after that it stays fixed as the baseline.
     */
    private Set<String> initSeenIds;

    OnlyOneSurveyInSessionConditionToggle(String surveyId, Observable<SeenObservationTuple> seenSurveyIdsObservable, Listener listener) {
        super(listener);
        this.surveyId = surveyId;
        this.seenSurveyIdsObservable = seenSurveyIdsObservable;
        // Passes before any update arrives, so the survey is allowed until something has been
        // observed.
        this.conditionPassed = true;
        seenSurveyIdsObservable.addObserver(this);
    }

    // Passes only while no survey has been seen since the first observed state
    @Override
    public void update(SeenObservationTuple value) {
        if (initSeenIds == null) {
            initSeenIds = value.getSeenSurveyIds();
        }
        // With a baseline of {a}, a later {a} keeps it passing, while {a, b} makes it fail.
        conditionPassed = initSeenIds.equals(value.getSeenSurveyIds());
    }

    @Override
    void clear() {
        // Once removed, no more updates arrive, so conditionPassed keeps its last value.
        seenSurveyIdsObservable.removeObserver(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OnlyOneSurveyInSessionConditionToggle that = (OnlyOneSurveyInSessionConditionToggle) o;

        return ObjectsUtils.equals(surveyId, that.surveyId) &&
                ObjectsUtils.equals(seenSurveyIdsObservable, that.seenSurveyIdsObservable);
    }

    @Override
    public int hashCode() {
        // Mixes a constant tag with the same two fields that equals compares, so toggles that are
        // equal always hash the same.
        return ObjectsUtils.hash("not_engaged", surveyId, seenSurveyIdsObservable);
    }
}
