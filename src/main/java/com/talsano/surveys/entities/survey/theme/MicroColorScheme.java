/*
 * Colours of the Micro theme, read from JSON by Moshi. Each field's @HexColor lets the qualified
 * adapter turn the hex string into a colour int, and the getters return them unchanged.
 */
package com.talsano.surveys.entities.survey.theme;

import com.squareup.moshi.Json;

public class MicroColorScheme implements ColorScheme {
    @Json(name = "answer") @HexColor
    private int answer;
    @Json(name = "question") @HexColor
    private int question;
    @Json(name = "background") @HexColor
    private int background;
    @Json(name = "button") @HexColor
    private int button;

    public int getAnswer() {
        return answer;
    }

    public int getQuestion() {
        return question;
    }

    public int getBackground() {
        return background;
    }

    public int getButton() {
        return button;
    }
}
