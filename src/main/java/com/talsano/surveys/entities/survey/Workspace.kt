package com.talsano.surveys.entities.survey

import com.squareup.moshi.Json
import java.util.Date

/**
 * The surveys of one workspace as loaded from the API, stamped with the time they were saved.
 */
class Workspace(
    @Json(name = "date")
    val date: Date,
    @Json(name = "surveys")
    val surveys: List<Survey>
)
