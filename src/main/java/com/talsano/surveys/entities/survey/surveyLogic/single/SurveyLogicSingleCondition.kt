/*
 * Conditions of SurveyPointSingleLogic; Moshi maps each JSON string, e.g. "is_not", to its
 * constant.
 */
package com.talsano.surveys.entities.survey.surveyLogic.single

import com.squareup.moshi.Json

enum class SurveyLogicSingleCondition {
    @Json(name = "is") IS,
    @Json(name = "is_not") IS_NOT,
    @Json(name = "has_any_value") HAS_ANY_VALUE
}
