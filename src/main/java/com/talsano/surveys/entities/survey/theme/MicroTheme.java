/*
 * SurveyTheme for the Micro look: it reports ThemeType.MICRO and narrows getColorScheme to
 * MicroColorScheme, so callers need no cast.
 */
package com.talsano.surveys.entities.survey.theme;

import com.squareup.moshi.Json;
import com.talsano.surveys.surveys.ThemeType;

public class MicroTheme extends SurveyTheme {
    @Json(name = "color_scheme")
    private MicroColorScheme colorScheme;

    @Override
    public String getType() {
        return ThemeType.MICRO;
    }

    @Override
    public MicroColorScheme getColorScheme() {
        return colorScheme;
    }
}
