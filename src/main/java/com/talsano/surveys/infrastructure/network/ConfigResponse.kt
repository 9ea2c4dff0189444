package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json
import com.talsano.surveys.entities.survey.Survey

/**
 * The workspace configuration served by the config endpoint.
 */
class ConfigResponse(
    @Json(name = "surveys")
    val surveys: List<Survey> = emptyList(),
    /**
     * True until the installed event has been received for the workspace.
     */
    @Json(name = "installing")
    val installing: Boolean = false
)
