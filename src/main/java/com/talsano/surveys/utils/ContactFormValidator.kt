/*
 * Supplies rules for contact form fields by field type: which points need input, validators for
 * text and checkbox fields, and their error messages.
 */
package com.talsano.surveys.utils

import android.content.Context
import android.util.Patterns

import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint

object ContactFormValidator {
    fun doesSurveyFormPointContainRequiredFormField(formPoint: SurveyFormSurveyPoint): Boolean {
        // True if any field is required, except those of type security_info and confirmation; a
        // null field list gives false.
        return formPoint.allFields?.firstOrNull {
            it.required && it.fieldType != "security_info" &&
                it.fieldType != "confirmation"
        } != null
    }

    fun getValidatorForTextFormField(formFieldType: String): ((String) -> Boolean) {
        return when (formFieldType) {
            "email" -> { text -> Patterns.EMAIL_ADDRESS.matcher(text).matches() }
            "confirmation", "security_info" -> { _ -> true }
            else -> { _ -> true }
        }
    }

    /**
     * Every type except confirmation and security_info just needs non-blank text, while
     * getValidatorForTextFormField only checks the format of email fields.
     */
    fun getInitialValidatorForTextFormField(formFieldType: String): ((String) -> Boolean) {
        return when (formFieldType) {
            "confirmation", "security_info" -> { _ -> true }
            else -> { text -> text.isNotBlank() }
        }
    }

    fun getValidatorForCheckboxFormField(formFieldType: String): ((Boolean) -> Boolean) {
        return when (formFieldType) {
            "confirmation" -> { isChecked -> isChecked }
            else -> { _ -> true }
        }
    }

    /**
     * A null context, or any type other than email and confirmation, gives an empty string.
     */
    fun getErrorMessageForFormField(context: Context?, formFieldType: String): String {
        return when (formFieldType) {
            "email" -> {
                context?.getString(R.string.talsano_micro_error_invalid_email) ?: ""
            }
            "confirmation" -> {
                context?.getString(R.string.talsano_micro_error_invalid_confirmation_state) ?: ""
            }
            else -> ""
        }
    }
}
