package com.talsano.surveys.entities.survey.theme;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a colour int that the JSON holds as "#RRGGBB" or "#AARRGGBB".
 */
@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface HexColor {
}
