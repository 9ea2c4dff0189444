/*
 * Source-only annotation listing the condition type strings matched by the factory's switch; any
 * other string yields no toggle.
 */
package com.talsano.surveys.targeting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConditionType {
    String EVENT = "event";
    String KNOWN_USER = "known_user";
    String LOCALE = "locale";
    String PLATFORM = "platform";
    String SCREEN = "screen";
    String USER_ATTRIBUTES = "user_attributes";
}
