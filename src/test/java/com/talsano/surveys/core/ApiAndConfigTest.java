/*
 * Runs TalsanoApi and ConfigLoader against a local server object, standIn, which is started fresh
 * for each test and reached through the application meta-data that pointSdkAt writes. Each test
 * builds its objects on one SharedPreferences file, performs a load or a direct API call, and then
 * checks three things: what standIn received, what the Logger collected in loggedErrors, and what
 * observers of the stored workspace were handed. A failed config load reaches the test only
 * through loggedErrors, because loadConfig returns normally. A direct TalsanoApi call throws its
 * IOException instead.
 */
package com.talsano.surveys.core;

import static com.talsano.surveys.SdkTestHost.pointSdkAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.talsano.stubs.TalsanoApiStandIn;
import com.talsano.surveys.ConfigLoader;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.Workspace;
import com.talsano.surveys.entities.survey.questions.SurveyPoint;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider;
import com.talsano.surveys.infrastructure.environment.WorkspaceKeyProvider;
import com.talsano.surveys.infrastructure.network.AnsweredSurveyStatusRequest;
import com.talsano.surveys.infrastructure.network.SurveyAnswer;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.traits.UserTrait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kotlinx.coroutines.Dispatchers;

/**
 * The configuration and the respondent calls through TalsanoApi against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAndConfigTest {
    /**
     * The same Moshi that TalsanoApi uses also decodes the captured request bodies, so round-trip
     * comparisons use identical adapters.
     */
    private final Moshi moshi = MoshiFactory.create();
    /**
     * The key is set in setUp after api is built. The 404 test changes it later, and that change
     * still reaches the request URL.
     */
    private final WorkspaceKeyProvider keyProvider = new WorkspaceKeyProvider();
    private final List<Throwable> loggedErrors = new ArrayList<>();
    /**
     * Collects every logged throwable so a test can assert that a load logged nothing, or exactly
     * one IOException.
     */
    private final Logger logger = new Logger() {
        @Override
        public void logException(Throwable throwable) {
            loggedErrors.add(throwable);
        }
    };
    private TalsanoApiStandIn standIn;
    private SharedPreferences preferences;
    private TalsanoApi api;

    @Before
    public void setUp() throws Exception {
        // A new server per test means received(...) lists only this test's requests. tearDown
        // stops it.
        standIn = new TalsanoApiStandIn(0);
        standIn.start();
        Application app = RuntimeEnvironment.getApplication();
        pointSdkAt(app, standIn);
        keyProvider.setWorkspaceKey("demo");
        // ApiUrlsProvider reads the base URLs from the meta-data that pointSdkAt has just written,
        // so it must be built after that call.
        api = new TalsanoApi(new ApiUrlsProvider(app, keyProvider, logger), moshi);
        preferences = app.getSharedPreferences("core-api-test", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private ConfigLoader loader(PersistenceManager persistence) {
        // Unconfined runs the whole load on the calling thread, so it is done when loadConfig returns.
        return new ConfigLoader(api, persistence, logger, Dispatchers.getUnconfined(), Dispatchers.getUnconfined());
    }

    /**
     * Reads an Observable's present value by subscribing and relying on a synchronous replay. The
     * assertion fails if the observable replays nothing or replays more than once. The observer is
     * never removed.
     */
    private static <T> T current(Observable<T> observable) {
        List<T> values = new ArrayList<>();
        observable.addObserver(values::add);
        assertEquals("replayed at once", 1, values.size());
        return values.get(0);
    }

    /**
     * Reduces a workspace to a sorted set of "surveyId:pointId:PointClass:answerType" strings. Two
     * workspaces then compare on structure alone, without relying on equals of the entities. Point
     * order is ignored and duplicates collapse.
     */
    private static Set<String> shape(Workspace workspace) {
        Set<String> shape = new TreeSet<>();
        for (Survey survey : workspace.getSurveys()) {
            for (SurveyPoint point : survey.getPoints()) {
                shape.add(survey.getId() + ":" + point.getId() + ":" + point.getClass().getSimpleName() + ":" + point.getAnswerType());
            }
        }
        return shape;
    }

    @Test
    public void configIsLoadedStoredAndReplayedAndInstalledIsSentOnce() throws Exception {
        PersistenceManager persistence = new PersistenceManager(preferences, moshi);
        // Before any load, a fresh manager replays null.
        assertNull(current(persistence.observeWorkspace()));
        List<Workspace> delivered = new ArrayList<>();
        // This observer is registered before the load, so it gets the replayed null first and then
        // whatever the load pushes. That is why the last element is taken below.
        persistence.observeWorkspace().addObserver(delivered::add);

        loader(persistence).loadConfig();

        assertEquals(Collections.emptyList(), loggedErrors);
        Workspace workspace = delivered.get(delivered.size() - 1);
        assertEquals(Arrays.asList("classic-demo", "micro-demo"),
                Arrays.asList(workspace.getSurveys().get(0).getId(), workspace.getSurveys().get(1).getId()));
        Set<String> kinds = new TreeSet<>();
        for (String point : shape(workspace)) {
            // Field 2 of each shape string is the point's class simple name.
            kinds.add(point.split(":")[2]);
        }
        assertEquals(new TreeSet<>(Arrays.asList("SurveyCtaSurveyPoint", "SurveyFormSurveyPoint",
                "SurveyNpsSurveyPoint", "SurveyQuestionSurveyPoint")), kinds);
        // Waits, with a 5000 timeout, for the install request that the first load triggers.
        assertNotNull(standIn.await("installed.json", 5000));

        // A new observer and a new manager on the same preferences get the same surveys and points.
        assertEquals(shape(workspace), shape(current(persistence.observeWorkspace())));
        Workspace reread = current(new PersistenceManager(preferences, moshi).observeWorkspace());
        assertEquals(shape(workspace), shape(reread));
        assertEquals(workspace.getDate(), reread.getDate());

        // The stand-in now answers installing: false, so a second load sends no installed event.
        loader(persistence).loadConfig();
        // The count is still 1 after the second load.
        assertEquals(1, standIn.received("installed.json").size());
    }

    @Test
    public void unknownWorkspaceFailsWithoutStoringAnything() {
        // standIn knows no workspace under this key, so the config request gets a 404.
        keyProvider.setWorkspaceKey("no-such-workspace");
        PersistenceManager persistence = new PersistenceManager(preferences, moshi);

        loader(persistence).loadConfig();

        // The load logged exactly one error and did not throw. That error is an IOException whose
        // message carries the status code.
        assertEquals(1, loggedErrors.size());
        assertTrue(loggedErrors.get(0).getMessage(), loggedErrors.get(0) instanceof IOException
                && loggedErrors.get(0).getMessage().contains("404"));
        // A new manager reading the same preferences replays null, so the failed load wrote
        // nothing.
        assertNull(current(new PersistenceManager(preferences, moshi).observeWorkspace()));
        assertTrue(standIn.received("installed.json").isEmpty());
        try {
            // Called directly, the API method throws instead of logging.
            api.sendInstalledEvent();
            fail("a 404 must throw");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }

    @Test
    public void answerSeenAndVisitorCallsCarryTheirData() throws Exception {
        // Every SurveyAnswer field is set, so the round-trip check below covers each one.
        SurveyAnswer answer = new SurveyAnswer();
        answer.questionAnswerId = 12L;
        answer.content = "because";
        answer.answer = "No";
        answer.finished = true;
        AnsweredSurveyStatusRequest request = new AnsweredSurveyStatusRequest(1L, Collections.singletonList(answer));
        // A fixed instant given in milliseconds, so the decoded presented_at must equal it
        // exactly.
        Date presented = new Date(1_700_000_000_000L);

        api.sendAnswer("micro-demo", request);
        api.sendSeen("micro-demo", presented);
        api.sendVisitorTraits(Arrays.asList(new UserTrait("user_id", "42"), new UserTrait("plan", "pro")));

        TalsanoApiStandIn.Received answered = standIn.received("surveys/micro-demo/answered_v3.json").get(0);
        assertEquals("POST", answered.method);
        // Decoding the body back with the same adapter and comparing with equals shows that every
        // field of the request was sent.
        assertEquals(request, moshi.adapter(AnsweredSurveyStatusRequest.class).fromJson(answered.body));

        // The body is decoded as a generic map to pick out presented_at. fromJsonValue then turns
        // that raw value back into a Date through the Date adapter.
        Map<?, ?> seen = moshi.adapter(Map.class).fromJson(standIn.received("surveys/micro-demo/seen.json").get(0).body);
        assertEquals(presented, moshi.adapter(Date.class).fromJsonValue(seen.get("presented_at")));

        // The visitor body is an object whose "traits" list keeps the order in which the traits
        // were passed.
        Map<String, List<UserTrait>> visitor = moshi.<Map<String, List<UserTrait>>>adapter(Types.newParameterizedType(Map.class,
                String.class, Types.newParameterizedType(List.class, UserTrait.class)))
                .fromJson(standIn.received("visitors.json").get(0).body);
        assertEquals(Arrays.asList(new UserTrait("user_id", "42"), new UserTrait("plan", "pro")), visitor.get("traits"));
    }
}
