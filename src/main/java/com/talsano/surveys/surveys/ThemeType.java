/*
 * Source-only annotation holding the two theme name strings, MICRO and CLASSIC.
 */
package com.talsano.surveys.surveys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThemeType {
    String MICRO = "MicroTheme";
    String CLASSIC = "MobileTheme";
}
