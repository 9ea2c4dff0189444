/*
 * Toggle that passes when the last event given to update is one of the survey's event names. It
 * observes nothing and never calls its listener, so the container feeds it events and runs the
 * check itself.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;

import java.util.List;

public class EventConditionToggle extends ConditionToggle {

    private final List<String> eventNames;

    public EventConditionToggle(List<String> eventNames, Listener listener) {
        super(listener);
        this.eventNames = eventNames;
    }

    /**
     * Sets the flag on every call, so an event that does not match clears an earlier match.
     */
    public void update(String eventName) {

        if (!eventNames.contains(eventName)) {
            conditionPassed = false;
            return;
        }

        conditionPassed = true;
    }

    /**
     * Nothing to unsubscribe, since it observes nothing.
     */
    @Override
    public void clear() {
        // do nothing
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventConditionToggle that = (EventConditionToggle) o;

        return ObjectsUtils.equals(eventNames, that.eventNames);

    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(eventNames);
    }
}
