/*
 * Colours of the classic theme, read from JSON by Moshi. Each field's @HexColor qualifier lets the
 * matching adapter turn the hex string into a colour int, and the getters hand the values out
 * unchanged. Overlay is boxed so that it can be absent; the int fields cannot be.
 */
package com.talsano.surveys.entities.survey.theme;

import com.squareup.moshi.Json;

public class ClassicColorScheme implements ColorScheme {
    /**
     * The fields are private and have no setters, so only Moshi's reflective binding fills them.
     */
    @Json(name = "accent") @HexColor
    private int accent;
    @Json(name = "text_accent") @HexColor
    private int textAccent;
    @Json(name = "text_primary") @HexColor
    private int textPrimary;
    @Json(name = "text_secondary") @HexColor
    private int textSecondary;
    @Json(name = "background_primary") @HexColor
    private int backgroundPrimary;
    @Json(name = "background_secondary") @HexColor
    private int backgroundSecondary;
    /**
     * Null when the theme sets no overlay colour.
     */
    @Json(name = "overlay") @HexColor
    private Integer overlay;

    public int getAccent() {
        return accent;
    }

    public int getTextAccent() {
        return textAccent;
    }

    public int getTextPrimary() {
        return textPrimary;
    }

    public int getTextSecondary() {
        return textSecondary;
    }

    public int getBackgroundPrimary() {
        return backgroundPrimary;
    }

    public int getBackgroundSecondary() {
        return backgroundSecondary;
    }

    public Integer getOverlay() {
        return overlay;
    }
}
