/*
 * Keeps the set of screen names the user is currently on and publishes a new CurrentScreensState
 * on every enter, leave or clear. Each state carries the whole set plus the screen that triggered
 * it, or null for clear.
 */
package com.talsano.surveys.targeting

import com.talsano.surveys.helpers.BehaviourObservable
import com.talsano.surveys.helpers.Observable

class CurrentScreensStore {
    private val screensObservable: Observable<CurrentScreensState> = BehaviourObservable<CurrentScreensState>()

    private var currentScreens = setOf<String>()

    fun userEntersScreen(screen: String) {
        // Set plus returns a new set, so a state already sent keeps its own copy; entering a
        // screen that is already present leaves the set unchanged but still notifies.
        currentScreens = currentScreens + screen
        val state = CurrentScreensState(
            currentScreens,
            screen,
        )

        screensObservable.notifyObservers(state)
    }

    fun userLeavesScreen(screen: String) {
        currentScreens = currentScreens - screen
        val state = CurrentScreensState(
            currentScreens,
            screen,
        )

        screensObservable.notifyObservers(state)
    }

    fun clear() {
        currentScreens = setOf()
        val state = CurrentScreensState(
            currentScreens,
            null,
        )

        screensObservable.notifyObservers(state)
    }

    fun observeCurrentScreens(): Observable<CurrentScreensState> = screensObservable
}
