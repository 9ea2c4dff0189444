package com.talsano.surveys;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for the equals/hashCode of the targeting toggles and answers.
 */
public class ObjectsUtils {

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; equals is only called on a non-null a.
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
