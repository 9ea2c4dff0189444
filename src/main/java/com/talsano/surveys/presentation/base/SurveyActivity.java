package com.talsano.surveys.presentation.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts the frame of the survey point that the display engine shows.
 */
public class SurveyActivity extends FragmentActivity {
    /**
     * Null when no engine was showing at creation; each callback below checks for that.
     */
    private DisplayEngine displayEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the engine shows its current point again.
        super.onCreate(null);
        // With no showing engine, as after the process was restarted, there is nothing to show, so
        // the activity finishes at once.
        displayEngine = DisplayEngine.showingEngine;
        if (displayEngine == null) {
            finish();
        } else {
            displayEngine.onActivityCreated(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the survey through the engine instead of only finishing this activity.
        if (displayEngine != null) {
            displayEngine.surveyClosed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (displayEngine != null) {
            displayEngine.onActivityDestroyed(this);
        }
        super.onDestroy();
    }
}
