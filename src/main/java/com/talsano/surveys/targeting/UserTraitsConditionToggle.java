/*
 * Toggle that passes when the user's current traits contain at least one of the survey's traits.
 * It subscribes to the traits observable in its constructor and unsubscribes in clear. The
 * listener is called only when the result changes.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

public class UserTraitsConditionToggle extends ConditionToggle implements Observable.Observer<List<UserTrait>> {

    private final List<UserTrait> surveyTraits;
    private final Observable<List<UserTrait>> traitsObservable;

    UserTraitsConditionToggle(List<UserTrait> surveyTraits,
                              Observable<List<UserTrait>> traitsObservable,
                              Listener listener) {
        super(listener);

        this.surveyTraits = surveyTraits;
        this.traitsObservable = traitsObservable;

        traitsObservable.addObserver(this);
    }

    @Override
    public void update(List<UserTrait> traits) {
        final boolean previous = this.conditionPassed;

        for (UserTrait t : surveyTraits) {
            // Matching relies on UserTrait equality through contains. With survey traits plan=pro
            // and plan=team, a user holding plan=team passes on the second pass of the loop. An
            // empty survey trait list leaves the previous flag unchanged.
            this.conditionPassed = traits.contains(t);

            // stop at the first matching trait, since they are joined by OR
            if (this.conditionPassed) {
                break;
            }
        }

        // Only a change is reported, so unrelated trait updates do not re-run the container's
        // challenge.
        if (previous != this.conditionPassed) {
            listener.onConditionToggled();
        }
    }

    @Override
    void clear() {
        traitsObservable.removeObserver(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserTraitsConditionToggle that = (UserTraitsConditionToggle) o;

        // Equality compares the observable and the survey's traits, not the current pass state.
        return ObjectsUtils.equals(traitsObservable, that.traitsObservable)
                && ObjectsUtils.equals(surveyTraits, that.surveyTraits);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(traitsObservable, surveyTraits);
    }
}
