package com.talsano.surveys.presentation.base.listeners

/**
 * Implemented by whoever needs the result of the content's first validation.
 */
internal interface ContentListener {
    /***
     * Informs about the initial validation state of the content
     * @param isSuccess true if the initial content validation succeeded
     */
    fun notifyContentInitialValidationStateUpdate(isSuccess: Boolean)
}
