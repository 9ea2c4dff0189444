package com.talsano.surveys.entities.models

/**
 * How the submit button reacts while the content is not valid: DISABLED keeps it disabled.
 */
enum class SubmitValidationType {
    /**
     * Adding a constant breaks every exhaustive when over this enum.
     */
    DISABLED
}
