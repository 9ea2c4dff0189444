/*
 * Marks a targeting condition as passed once the user has stayed on one of the listed screens for
 * the configured delay. It observes screen-state changes from the moment it is built. Each change
 * caused by a screen invocation clears the passed flag and re-checks every screen condition. A
 * condition passes at once or later via a scheduled timer task, and each pass notifies the
 * listener. clear stops observing and cancels all pending work.
 */
package com.talsano.surveys.targeting

import com.talsano.surveys.helpers.Observable
import java.util.Timer
import java.util.TimerTask

class ScreenConditionToggle(
    private val screenConditions: Set<ScreenCondition>,
    private val delayInSeconds: Int,
    private val timer: Timer,
    private val screenObservable: Observable<CurrentScreensState>,
    listener: ConditionToggle.Listener
) : ConditionToggle(listener),
    Observable.Observer<CurrentScreensState> {
    /**
     * Registration happens at construction; clear is the only place it is undone.
     */
    init {
        screenObservable.addObserver(this)
    }

    @Synchronized
    override fun clear() {
        conditionPassed = false
        screenObservable.removeObserver(this)
        for (screenCondition in screenConditions) {
            screenCondition.resetFirstEntryTimestamp()
            screenCondition.cancelTask()
        }
    }

    /**
     * Synchronized with clear, so a reset cannot interleave with re-evaluation. Any single
     * condition passing sets the flag.
     */
    @Synchronized
    override fun update(state: CurrentScreensState) {
        // Ignore states that were not caused by a particular screen being invoked
        if (state.invokedScreen == null) return

        conditionPassed = false
        for (condition in screenConditions) {
            updateCondition(state, condition)
        }
    }

    private fun onConditionPassed() {
        conditionPassed = true
        listener.onConditionToggled()
    }

    private fun updateCondition(
        state: CurrentScreensState,
        condition: ScreenCondition
    ) {
        // Drops any earlier pending task, so each condition has at most one scheduled check.
        condition.cancelTask()

        // Leaving the screen resets its entry time, so a later return must wait the full delay
        // again.
        if (condition.screenName !in state.currentScreens) {
            condition.resetFirstEntryTimestamp()
            return
        }

        if (delayInSeconds == 0) {
            onConditionPassed()
            return
        }

        val currentTs = System.currentTimeMillis()
        val delayMs = delayInSeconds * 1000L
        // Computed before the entry time is recorded, so a first entry yields the full delay.
        // Example: 3 s with entry at 10000 and a re-invocation at 11000 gives 2000 ms.
        val remainingTime = condition.calculateRemainingTime(delayMs, currentTs)
        condition.updateEntryTimeIfShould(currentTs)

        if (remainingTime <= 0L) {
            onConditionPassed()
        } else {
            // Runs on the Timer's thread and calls onConditionPassed after the remaining dwell
            // time.
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    onConditionPassed()
                }
            }
            condition.timerTask = timerTask
            timer.schedule(timerTask, remainingTime)
        }
    }

    /**
     * Compares configuration and collaborators only; the passed flag and listener are not part of
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScreenConditionToggle

        if (screenConditions != other.screenConditions) return false
        if (delayInSeconds != other.delayInSeconds) return false
        if (timer != other.timer) return false
        if (screenObservable != other.screenObservable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = screenConditions.hashCode()
        result = 31 * result + delayInSeconds
        result = 31 * result + timer.hashCode()
        result = 31 * result + screenObservable.hashCode()
        return result
    }
}
