package com.talsano.surveys.entities.views

/**
 * A view whose value of type T is checked silently, e.g. to enable the submit button.
 */
interface InitialValidationView<T> {
    /**
     * The validator receives the view's current value and returns whether it passes.
     */
    fun bindInitialValidation(validator: (T) -> Boolean)

    fun isInitiallyValid(): Boolean
}
