package com.talsano.surveys.presentation.base.listeners;

import android.content.Context;

/**
 * Shows a message about an answer that was refused.
 */
public interface ErrorDisplayer {
    /**
     * The context comes with each call, so a displayer needs to hold none.
     */
    void displayError(Context context, String message);
}
