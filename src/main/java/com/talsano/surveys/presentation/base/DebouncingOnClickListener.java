package com.talsano.surveys.presentation.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that takes one click at a time: after a click is taken, further clicks are
 * ignored until the main thread has handled the work that click queued.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    @Override
    public void onClick(View v) {
        if (enabled) {
            enabled = false;
            // The re-enabling message is queued behind events already waiting, so a double tap
            // delivered before it is dropped. Main thread only.
            new Handler(Looper.getMainLooper()).post(() -> enabled = true);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
