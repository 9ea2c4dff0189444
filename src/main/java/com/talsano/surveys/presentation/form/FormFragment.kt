package com.talsano.surveys.presentation.form

import android.text.InputType
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.base.ContentFragment

/**
 * Base for form content fragments, fixed to a ColorScheme subtype per design.
 */
abstract class FormFragment<T : ColorScheme> : ContentFragment<T>() {

    /**
     * The keyboard for a text field of the given type; any type other than email takes plain text.
     */
    fun getInputType(fieldType: String?): Int =
        if (fieldType == "email") {
            // Only an exact "email" gets the email keyboard; "Email" and null take plain text.
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            InputType.TYPE_CLASS_TEXT
        }
}
