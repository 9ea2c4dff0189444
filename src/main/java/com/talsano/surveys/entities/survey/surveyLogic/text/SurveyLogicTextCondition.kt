/*
 * Conditions of SurveyPointTextLogic; Moshi maps each JSON name to its constant, e.g.
 * "question_is_not_answered" to QUESTION_IS_NOT_ANSWERED, and a string not listed here fails to
 * parse.
 */
package com.talsano.surveys.entities.survey.surveyLogic.text

import com.squareup.moshi.Json

enum class SurveyLogicTextCondition {
    @Json(name = "answer_contains") ANSWER_CONTAINS,
    @Json(name = "answer_does_not_contain") ANSWER_DOES_NOT_CONTAIN,
    @Json(name = "question_is_answered") QUESTION_IS_ANSWERED,
    @Json(name = "question_is_not_answered") QUESTION_IS_NOT_ANSWERED,
    @Json(name = "has_any_value") HAS_ANY_VALUE
}
