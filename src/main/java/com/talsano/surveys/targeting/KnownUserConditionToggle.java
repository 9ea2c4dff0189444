/*
 * Toggle that passes when the user's having an identifier matches shouldBeKnown. It subscribes to
 * the traits observable in its constructor and unsubscribes in clear. The listener fires only when
 * the result changes.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

public class KnownUserConditionToggle extends ConditionToggle implements Observable.Observer<List<UserTrait>> {

    private final boolean shouldBeKnown;
    private final Observable<List<UserTrait>> traitsObservable;

    KnownUserConditionToggle(boolean shouldBeKnown, Observable<List<UserTrait>> traitsObservable, Listener listener) {
        super(listener);
        this.shouldBeKnown = shouldBeKnown;
        this.traitsObservable = traitsObservable;

        traitsObservable.addObserver(this);
    }

    @Override
    public void update(List<UserTrait> traits) {

        final boolean previous = this.conditionPassed;
        boolean userHasId = false;

        for (UserTrait trait : traits) {
            // The loop stops at the first trait with key "user_id" and a non-null value, so
            // userHasId ends up true exactly when such a trait exists. An empty list leaves it
            // false, so the toggle then passes only when shouldBeKnown is false.
            userHasId = trait.key.equals("user_id") && trait.value != null;

            if (userHasId) {
                break;
            }
        }

        this.conditionPassed = (userHasId == shouldBeKnown);

        // Notifying only on a change keeps repeated trait updates with the same outcome from
        // triggering extra challenges.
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

        KnownUserConditionToggle that = (KnownUserConditionToggle) o;

        // Equality compares the observable and the expected flag, not the current pass state.
        return ObjectsUtils.equals(traitsObservable, that.traitsObservable)
                && ObjectsUtils.equals(shouldBeKnown, that.shouldBeKnown);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(traitsObservable, shouldBeKnown);
    }
}
