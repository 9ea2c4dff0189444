/*
 * SurveyTheme for the classic look: it reports ThemeType.CLASSIC and narrows getColorScheme to
 * ClassicColorScheme, so callers need no cast.
 */
package com.talsano.surveys.entities.survey.theme;

import com.squareup.moshi.Json;
import com.talsano.surveys.surveys.ThemeType;

public class ClassicTheme extends SurveyTheme {
    @Json(name = "color_scheme")
    private ClassicColorScheme colorScheme;

    @Override
    public String getType() {
        return ThemeType.CLASSIC;
    }

    @Override
    public ClassicColorScheme getColorScheme() {
        return colorScheme;
    }
}
