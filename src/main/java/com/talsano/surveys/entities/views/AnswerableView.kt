package com.talsano.surveys.entities.views

/**
 * A view that gives the respondent's answer as text.
 */
interface AnswerableView {
    /**
     * Non-null return type, so Java implementations must not return null.
     */
    fun getAnswer(): String
}
