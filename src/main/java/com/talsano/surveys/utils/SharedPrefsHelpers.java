/*
 * Saves and loads dates in SharedPreferences as epoch milliseconds under the key plus a suffix
 * that both methods share.
 */
package com.talsano.surveys.utils;

import android.content.SharedPreferences;

import java.util.Date;

public class SharedPrefsHelpers {
    public static Date getDate(SharedPreferences prefs, String key, Date defaultValue) {
        String keyValue = key + "_value";
        // The presence check keeps getLong's 0 fallback from becoming an epoch date.
        if (!prefs.contains(keyValue)) {
            return defaultValue;
        }
        long milliseconds = prefs.getLong(keyValue, 0);
        return new Date(milliseconds);
    }

    public static void putDate(SharedPreferences prefs, String key, Date value) {
        String keyValue = key + "_value";
        prefs.edit().putLong(keyValue, value.getTime()).apply();
    }
}
