package com.talsano.surveys.presentation.base

/**
 * How the frame shows one survey point. The displayers pass the seven flags in this order.
 */
class DisplayConfiguration(
    @JvmField val isSmallPopup: Boolean,
    @JvmField val shouldShowScrollTopGradient: Boolean,
    @JvmField val shouldShowContent: Boolean,
    @JvmField val hasSubmitBackground: Boolean,
    @JvmField val shouldShowTitles: Boolean,
    @JvmField val packContentAndSubmitTogether: Boolean,
    @JvmField val isSubmitInitiallyEnabled: Boolean
)
