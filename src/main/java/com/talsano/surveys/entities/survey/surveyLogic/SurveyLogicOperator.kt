/*
 * Combines several checks: OR needs any to pass, AND needs all.
 */
package com.talsano.surveys.entities.survey.surveyLogic

import com.squareup.moshi.Json

enum class SurveyLogicOperator {
    @Json(name = "or") OR,
    @Json(name = "and") AND
}
