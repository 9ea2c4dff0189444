package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json

/**
 * The answers given to one survey point: the body POSTed to the answers endpoint, and what
 * PersistenceManager stores per survey (AnsweredSurveyStatusRequestSet) and finds again by point id.
 * JSON: `{"survey_point_id": 12, "responses": [SurveyAnswer...]}`.
 */
data class AnsweredSurveyStatusRequest(
    @Json(name = "survey_point_id")
    val surveyPointId: Long,
    @Json(name = "responses")
    val responses: List<SurveyAnswer>?
)
