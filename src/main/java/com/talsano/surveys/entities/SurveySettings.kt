/*
 * Survey display settings read by Moshi, which maps each property to the JSON key in its
 * annotation; fields not set keep their declared defaults.
 */
package com.talsano.surveys.entities

import com.squareup.moshi.Json
import com.talsano.surveys.utils.reflectionToString

class SurveySettings {
    @Json(name = "recurring")
    var recurring : Boolean = false
    @Json(name = "recurring_period")
    var recurringPeriod : Int = 0

    /**
     * Nullable, unlike recurring and recurringPeriod, so readers must handle null.
     */
    @Json(name = "display_percentage")
    var percentage : Double? = 0.0
    @Json(name = "display_not_engaged")
    var displayNotEngaged : Boolean? = false
    @Json(name = "show_progress_bar")
    var showProgressBar : Boolean? = false

    override fun toString(): String {
        return reflectionToString(this)
    }
}
