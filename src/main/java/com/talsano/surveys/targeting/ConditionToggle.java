package com.talsano.surveys.targeting;

/**
 * One condition of a survey. Subclasses keep conditionPassed up to date; clear() stops whatever
 * they observe.
 */
public abstract class ConditionToggle {
    protected boolean conditionPassed;
    protected final Listener listener;

    protected ConditionToggle(Listener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in targeting can call it.
     */
    abstract void clear();

    public interface Listener {
        /**
         * Carries no value; the toggle's conditionPassed holds the result.
         */
        void onConditionToggled();
    }
}
