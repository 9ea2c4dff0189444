package com.talsano.surveys.entities.survey.theme

import com.squareup.moshi.Json

/**
 * What the survey header shows besides the colours.
 */
class ThemeSettings(
    @Json(name = "logo_url")
    val logoUrl: String? = null
)
