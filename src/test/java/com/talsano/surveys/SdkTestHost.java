package com.talsano.surveys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.talsano.stubs.TalsanoApiStandIn;
import com.talsano.surveys.presentation.base.SurveyActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tests' host app around the SDK: its meta-data pointing the SDK at the API stand-in, the SDK
 * started and its survey activity set up as a host app does, the events heard, and waiting on the
 * main looper for what the SDK does in the background.
 */
public final class SdkTestHost {

    private SdkTestHost() {
    }

    /**
     * Points the SDK at the stand-in through the app's meta-data.
     */
    public static void pointSdkAt(Application app, TalsanoApiStandIn api) {
        Bundle metaData = new Bundle();
        metaData.putString("com.talsano.surveys.surveyBaseUrl", api.baseUrl());
        metaData.putString("com.talsano.surveys.respondentBaseUrl", api.baseUrl());
        // Robolectric keeps this package's info in a mutable shadow, so the SDK finds this
        // meta-data as if the manifest had declared it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * Starts the SDK as a host app does and waits for its install call to reach the stand-in.
     */
    public static Talsano initializeSdk(Application app, TalsanoApiStandIn api, String workspaceKey, TalsanoEventListener listener) {
        Talsano talsano = Talsano.getInstance(app);
        talsano.setWorkspaceKey(workspaceKey);
        talsano.setEventListener(listener);
        talsano.initialize();
        await(() -> !api.received("installed.json").isEmpty());
        return talsano;
    }

    /**
     * Enters the screen and sets up the survey activity that the SDK starts for it.
     */
    public static SurveyActivity enterScreenAndLaunchSurvey(Application app, Talsano talsano, String screen) {
        talsano.enterScreen(screen);
        // A one-slot array is used because the lambda can only capture an effectively final local.
        // It carries the found intent out of the condition.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // setup() runs the activity through create, start and resume. The settle() after it lets
        // the work those steps posted run.
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, started[0]).setup().get();
        settle();
        return activity;
    }

    /**
     * Waits for the answer to the point to reach the stand-in and checks its body.
     */
    public static void assertSent(TalsanoApiStandIn api, long pointId, String... parts) {
        // The trailing comma stops point 1 from matching a body for point 12.
        String prefix = "{\"survey_point_id\":" + pointId + ",";
        await(() -> api.received("answered_v3.json").stream().anyMatch(r -> r.body.startsWith(prefix)));
        String body = api.received("answered_v3.json").stream().filter(r -> r.body.startsWith(prefix))
                .findFirst().get().body;
        for (String part : parts) {
            assertTrue(body, body.contains(part));
        }
    }

    /**
     * Runs the paused main looper 100 ms ahead, so every task due in that window runs.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls for up to 10 s of wall-clock time. Each round runs the looper and then really sleeps
     * 20 ms, giving background threads time to post their results.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Notes each event as "displayed ID", "closed ID", "answered POINT" or "completed ID", and
     * each answer's value.
     */
    public static class EventRecorder extends TalsanoEventListener {
        public final List<String> events = new ArrayList<>();
        public final List<TalsanoAnswer> answers = new ArrayList<>();

        @Override
        public void onSurveyDisplayed(String surveyId) {
            events.add("displayed " + surveyId);
        }

        @Override
        public void onSurveyClosed(String surveyId) {
            events.add("closed " + surveyId);
        }

        @Override
        public void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer value) {
            events.add("answered " + questionId);
            answers.add(value);
        }

        @Override
        public void onSurveyCompleted(String surveyId) {
            events.add("completed " + surveyId);
        }
    }
}
