/*
 * Tracks one screen name's dwell time for a targeting rule, plus the timer task waiting for that
 * dwell to finish. An entry timestamp of zero means the screen has no recorded entry. Callers
 * reset it when the screen is left.
 */
package com.talsano.surveys.targeting

import java.util.TimerTask

class ScreenCondition(val screenName: String, var timerTask: TimerTask? = null) {

    var entryTs: Long = 0L
        private set

    /**
     * Example: base 5000 ms, entered at 1000, now 3000 gives 3000 ms left. The result goes
     * negative once the time in the screen exceeds the base.
     */
    fun calculateRemainingTime(baseDelayInMs: Long, currentTs: Long): Long {
        return if (entryTs != 0L) {
            val timeSpentInScreenForMs = currentTs - entryTs
            baseDelayInMs - timeSpentInScreenForMs
        } else {
            baseDelayInMs
        }
    }

    /**
     * Keeps the first entry time, so repeated visits to the same screen do not restart the count.
     */
    fun updateEntryTimeIfShould(currentTs: Long) {
        if (entryTs == 0L) {
            entryTs = currentTs
        }
    }

    fun resetFirstEntryTimestamp() {
        entryTs = 0
    }

    fun cancelTask() {
        timerTask?.cancel()
    }

    /**
     * Equality includes the current timer task, which changes each time a new task is assigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScreenCondition

        if (screenName != other.screenName) return false
        if (timerTask != other.timerTask) return false

        return true
    }

    override fun hashCode(): Int {
        var result = screenName.hashCode()
        result = 31 * result + (timerTask?.hashCode() ?: 0)
        return result
    }
}
