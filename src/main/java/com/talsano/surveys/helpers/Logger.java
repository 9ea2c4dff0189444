package com.talsano.surveys.helpers;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log under one tag.
 */
public class Logger {
    public static final String TAG = "TalsanoSurveys";

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void logException(Throwable throwable) {
        // A throwable without a message is logged with the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
