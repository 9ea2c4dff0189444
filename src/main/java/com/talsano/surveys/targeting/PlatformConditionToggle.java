/*
 * Toggle whose result is fixed at construction: it passes only when the supported platforms
 * include "android".
 */
package com.talsano.surveys.targeting;

import java.util.List;

public class PlatformConditionToggle extends ConditionToggle {
    private final static String ANDROID_PLATFORM = "android";

    PlatformConditionToggle(List<String> supportedPlatforms,
                            Listener listener) {
        super(listener);
        this.conditionPassed = supportedPlatforms.contains(ANDROID_PLATFORM);
    }

    /**
     * Observes nothing, so there is nothing to release.
     */
    @Override
    void clear() {
        // do nothing
    }
}
