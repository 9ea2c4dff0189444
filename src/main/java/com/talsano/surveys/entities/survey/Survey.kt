/*
 * A survey as read from the API's JSON and kept inside a Workspace. Only id is required; when
 * absent, points defaults to an empty list and every other value to null.
 */
package com.talsano.surveys.entities.survey

import com.squareup.moshi.Json
import com.talsano.surveys.entities.SurveySettings
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.theme.SurveyTheme
import com.talsano.surveys.entities.survey.theme.ThemeSettings
import com.talsano.surveys.utils.reflectionToString

/**
 * points and theme are read as subclasses chosen by their JSON "type" label.
 */
class Survey(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "conditions")
    val conditions: List<SurveyCondition>? = null,
    @Json(name = "settings")
    val settings: SurveySettings? = null,
    /**
     * The survey's points in the order they are shown, unless logic jumps elsewhere.
     */
    @Json(name = "points")
    val points: List<SurveyPoint> = emptyList(),
    @Json(name = "theme")
    val theme: SurveyTheme? = null,
    @Json(name = "theme_settings")
    val themeSettings: ThemeSettings? = null
) {
    override fun toString(): String {
        return reflectionToString(this)
    }
}
