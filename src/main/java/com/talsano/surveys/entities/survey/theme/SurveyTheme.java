package com.talsano.surveys.entities.survey.theme;

/**
 * A survey's look; the JSON "type" (a ThemeType value) picks the subclass.
 */
public abstract class SurveyTheme {

    /**
     * Each subclass returns the fixed ThemeType value that selects it.
     */
    public abstract String getType();

    public abstract ColorScheme getColorScheme();
}
