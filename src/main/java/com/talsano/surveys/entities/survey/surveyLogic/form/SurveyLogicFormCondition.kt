/*
 * Lists the conditions a form logic group can apply to its fields, each named by its JSON string.
 */
package com.talsano.surveys.entities.survey.surveyLogic.form

import com.squareup.moshi.Json

enum class SurveyLogicFormCondition {
    @Json(name = "is_filled_in") IS_FILLED_IN,
    @Json(name = "is_not_filled_in") IS_NOT_FILLED_IN,
    @Json(name = "has_any_value") HAS_ANY_VALUE
}
