package com.talsano.surveys.entities.views

/**
 * A view whose value of type T is checked on demand; validate() also shows errorText when the
 * check fails.
 */
interface ValidationView<T> {
    fun bindValidation(errorText: String?, validator: (T) -> Boolean)

    /**
     * Runs the same check as validate() without showing errorText.
     */
    fun isValid(): Boolean

    fun validate(): Boolean
}
