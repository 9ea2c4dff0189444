package com.talsano.surveys.entry;

import static com.talsano.surveys.SdkTestHost.await;
import static com.talsano.surveys.SdkTestHost.pointSdkAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.talsano.stubs.TalsanoApiStandIn;
import com.talsano.surveys.R;
import com.talsano.surveys.SdkTestHost.EventRecorder;
import com.talsano.surveys.Talsano;
import com.talsano.surveys.TalsanoAnswer;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.presentation.base.SurveyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The entry point with the whole graph, against the API stand-in: "home" shows a Classic survey of
 * one close CTA, the event "purchase" a survey for the not engaged.
 */
@RunWith(RobolectricTestRunner.class)
public class TalsanoEntryTest {
    private static final String THEME = "\"theme\": {\"type\": \"MobileTheme\", \"color_scheme\": {\"accent\": \"#FF5722\","
            + " \"text_accent\": \"#FFFFFF\", \"text_primary\": \"#212121\", \"text_secondary\": \"#757575\","
            + " \"background_primary\": \"#FFFFFF\", \"background_secondary\": \"#F5F5F5\"}}";
    /**
     * Two surveys share THEME: "home" fires on the screen home, and "idle" fires on the event
     * purchase with display_not_engaged set.
     */
    private static final String WORKSPACE = "{\"surveys\": ["
            + "{\"id\": \"home\", \"conditions\": [{\"type\": \"screen\", \"values\": [\"home\"]}],"
            + " \"settings\": {\"display_percentage\": 100}, " + THEME + ","
            + " \"points\": [{\"type\": \"cta\", \"id\": 1, \"title\": \"Thanks\", \"settings\": {\"type\": \"close\"}}]},"
            + "{\"id\": \"idle\", \"conditions\": [{\"type\": \"event\", \"values\": [\"purchase\"]}],"
            + " \"settings\": {\"display_percentage\": 100, \"display_not_engaged\": true}, " + THEME + ","
            + " \"points\": [{\"type\": \"cta\", \"id\": 2, \"title\": \"Hello\", \"settings\": {\"type\": \"close\"}}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TalsanoApiStandIn api;
    private Application app;
    private Talsano talsano;

    @Before
    public void setUp() throws Exception {
        // The file is named after the workspace key "entry" that the tests pass to
        // setWorkspaceKey.
        Files.write(folder.getRoot().toPath().resolve("entry.json"), WORKSPACE.getBytes(StandardCharsets.UTF_8));
        api = new TalsanoApiStandIn(0, folder.getRoot().toPath());
        api.start();
        app = RuntimeEnvironment.getApplication();
        pointSdkAt(app, api);
        talsano = Talsano.getInstance(app);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void loadedSurveyOfTheEnteredScreenStartsItsActivityAndInstalledIsSentOnce() throws Exception {
        talsano.setWorkspaceKey("entry");
        talsano.initialize();
        talsano.enterScreen("home");

        assertEquals(SurveyActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertNotNull(api.await("installed.json", 5000));

        // A second initialize must not send installed again. The loop waits up to 250 × 20 ms = 5
        // s for a second survey fetch, so the checks below run after that fetch rather than before
        // it.
        talsano.initialize();
        for (int i = 0; i < 250 && api.received("mobile_surveys_v3_0.json").size() < 2; i++) {
            Thread.sleep(20);
        }
        // "home" is already seen in this session, so no new activity may start within 300 ms.
        assertNull(awaitStartedActivity(300));
        assertEquals(1, api.received("installed.json").size());
    }

    @Test
    public void traitSetBeforeTheKeyIsLoggedThenTraitsReachTheVisitorsEndpointInTheOrderSet() throws Exception {
        // A trait set before any workspace key logs an error with a throwable under Logger.TAG,
        // and the test waits for that log before giving the key.
        talsano.setUserId("42");
        await(() -> ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(log -> log.type == Log.ERROR && log.throwable != null));

        talsano.setWorkspaceKey("entry");
        talsano.setUserTrait("plan", "pro");
        // The expected body shows the early user_id trait was kept and sent ahead of plan, in the
        // order the traits were set.
        TalsanoApiStandIn.Received call = api.await("visitors.json", 5000);
        assertEquals("/workspaces/entry/visitors.json", call.path);
        assertEquals("{\"traits\":[{\"key\":\"user_id\",\"value\":\"42\"},{\"key\":\"plan\",\"value\":\"pro\"}]}",
                call.body);
    }

    @Test
    public void listenerIsToldDisplayedAnsweredCompletedAndClosed() throws Exception {
        // Only onQuestionAnswered is overridden, to record the survey id with the question id; the
        // other expected entries come from EventRecorder.
        EventRecorder recorder = new EventRecorder() {
            @Override
            public void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer value) {
                events.add("answered " + surveyId + " " + questionId);
            }
        };
        talsano.setEventListener(recorder);
        talsano.setWorkspaceKey("entry");
        talsano.initialize();
        talsano.enterScreen("home");
        SurveyActivity activity = launch(awaitStartedActivity());
        // Back closes the first showing, which gives "closed home". Idling the main looper lets
        // the close finish before reset.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // After a reset the survey is unseen again and shows on the next entry.
        talsano.reset();
        talsano.enterScreen("home");
        activity = launch(awaitStartedActivity());
        // The close CTA is point 1, so one click both answers it and completes the survey.
        activity.findViewById(R.id.fragment_classic_cta_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("displayed home", "closed home", "displayed home", "answered home 1", "completed home"),
                recorder.events);
    }

    @Test
    public void eventSurveyForTheNotEngagedIsBlockedAfterAnotherSurveyUntilReset() throws Exception {
        talsano.setWorkspaceKey("entry");
        talsano.initialize();
        talsano.enterScreen("home");
        // Showing and backing out of "home" counts as engagement, so the not-engaged "purchase"
        // survey must stay blocked.
        launch(awaitStartedActivity()).onBackPressed();

        talsano.invokeEvent("purchase");
        assertNull(awaitStartedActivity(300));

        talsano.leaveScreen("home");
        talsano.reset();
        talsano.invokeEvent("purchase");
        launch(awaitStartedActivity());
        assertNotNull(api.await("surveys/idle/seen.json", 5000));
    }

    /**
     * setup drives the activity through create, start and resume; idling afterwards runs work
     * posted during those steps before the activity is returned.
     */
    private SurveyActivity launch(Intent intent) {
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Waits up to 10 s and fails with a message when nothing started.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        Intent intent = awaitStartedActivity(10000);
        assertNotNull("no activity started", intent);
        return intent;
    }

    /**
     * Runs at least once. Each pass idles the main looper so posted starts are run, takes the next
     * started intent, or sleeps 20 ms until the time is up. With 300 ms that is about 15 passes;
     * it returns null when no intent appeared.
     */
    private Intent awaitStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
