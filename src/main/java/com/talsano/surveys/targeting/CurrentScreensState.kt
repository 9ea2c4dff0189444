package com.talsano.surveys.targeting

/**
 * Snapshot of the screens currently open, published to screen condition toggles.
 */
data class CurrentScreensState(
    val currentScreens: Set<String>,
    // If state is changed because of particular screen was invoked it's not null
    val invokedScreen: String?
)
