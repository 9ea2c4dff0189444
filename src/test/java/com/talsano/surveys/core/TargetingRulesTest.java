/*
 * Wires a TargetingEngine to a real PersistenceManager and to a DisplayEngine subclass. That
 * subclass records survey ids in shown instead of displaying anything. The engine reacts to each
 * stored change of the workspace or the traits and calls showSurvey before the save returns, which
 * is why shown can be asserted right after each save. sessionStore is kept as a field so the
 * per-survey sampling result can be read afterwards. The last test drives TextRecallingManager
 * directly on stored traits and answers.
 */
package com.talsano.surveys.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.squareup.moshi.Moshi;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.TextRecallingManager;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.Workspace;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.storage.TalsanoSessionStore;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.traits.UserTrait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Targeting rules as the engine applies them to stored data, and text recall of stored data.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetingRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Moshi moshi = MoshiFactory.create();
    private final PersistenceManager persistence =
            new PersistenceManager(app.getSharedPreferences("core-rules-test", Context.MODE_PRIVATE), moshi);
    /**
     * The same store object is handed to the engine, so its per-survey cache can be inspected
     * after a reload.
     */
    private final TalsanoSessionStore sessionStore = new TalsanoSessionStore();
    private final List<String> shown = new ArrayList<>();

    /**
     * Only the application and persistence are given; the other dependencies are null.
     * isShowingSurvey always returns false, so no survey is ever held back by one already on
     * screen, and every match is recorded.
     */
    private final DisplayEngine display = new DisplayEngine(app, null, persistence, null, null, null, null, null) {
        @Override
        public void showSurvey(Survey survey) {
            shown.add(survey.getId());
        }

        @Override
        public boolean isShowingSurvey() {
            return false;
        }
    };

    /**
     * The engine is not kept, because building it is enough for it to react to stored changes. It
     * reads whatever is already stored when it is built, which the recurring test relies on.
     * Timer(true) is a daemon timer, so it never keeps the JVM alive.
     */
    private void startEngine() {
        new TargetingEngine(persistence, display, new Logger(),
                new ConditionToggleFactory(new LocaleProvider(app), new Timer(true)), new CurrentScreensStore(), sessionStore);
    }

    /** A survey from JSON written with single quotes. */
    private Survey survey(String json) throws IOException {
        return moshi.adapter(Survey.class).fromJson(json.replace('\'', '"'));
    }

    /**
     * Each call replaces the whole workspace with only the given surveys and stamps it with the
     * current time.
     */
    private void saveWorkspace(Survey... surveys) {
        persistence.saveWorkspace(new Workspace(new Date(), Arrays.asList(surveys)));
    }

    @Test
    public void traitConditionsAndSamplingFollowTheStoredData() throws IOException {
        startEngine();
        // display_percentage 100 always passes the sampling draw, and 0 always fails it.
        Survey known = survey("{'id':'known','conditions':[{'type':'known_user','values':[true]}],'settings':{'display_percentage':100}}");
        Survey anonymous = survey("{'id':'anonymous','conditions':[{'type':'known_user','values':[false]}],'settings':{'display_percentage':100}}");
        Survey plan = survey("{'id':'plan','conditions':[{'type':'user_attributes','name':'plan','values':['pro','team']}],'settings':{'display_percentage':100}}");
        Survey sampledOut = survey("{'id':'rare','settings':{'display_percentage':0}}");

        saveWorkspace(known, anonymous, plan, sampledOut);
        // With no user_id trait the user counts as anonymous. "plan" has no trait yet, and "rare"
        // failed its draw, so only "anonymous" is shown.
        assertEquals(Arrays.asList("anonymous"), shown);

        // Storing user_id makes the user known, so "known" is shown. plan=free matches neither
        // "pro" nor "team".
        persistence.saveUserTrait(new UserTrait("user_id", "42"));
        persistence.saveUserTrait(new UserTrait("plan", "free"));
        assertEquals(Arrays.asList("anonymous", "known"), shown);

        // Replacing the trait with "team" now matches the plan condition.
        persistence.saveUserTrait(new UserTrait("plan", "team"));
        assertEquals(Arrays.asList("anonymous", "known", "plan"), shown);

        // The failed draw is kept for the session, even when a reload raises the percentage.
        saveWorkspace(survey("{'id':'rare','settings':{'display_percentage':100}}"));
        assertEquals(Arrays.asList("anonymous", "known", "plan"), shown);
        // The failed draw is recorded per survey id in the session cache.
        assertEquals(Boolean.TRUE, sessionStore.getCacheFor("rare").getSamplingFailed());
    }

    @Test
    public void seenSurveysComeBackOnlyWhenTheirRecurringPeriodHasPassed() throws IOException {
        long now = System.currentTimeMillis();
        // Two hours before now is 7200 s. "hourly" has a period of 3600 s, so it is due again.
        // "recent" was seen 10 s ago, so it is not. "once" is not recurring, so any earlier
        // sighting rules it out.
        persistence.markSurveySeen("once", new Date(now - 7_200_000));
        persistence.markSurveySeen("hourly", new Date(now - 7_200_000));
        persistence.markSurveySeen("recent", new Date(now - 10_000));
        // The engine is started after the marks, so they are already stored when it first
        // evaluates.
        startEngine();

        saveWorkspace(
                survey("{'id':'once','settings':{'display_percentage':100}}"),
                survey("{'id':'hourly','settings':{'recurring':true,'recurring_period':3600,'display_percentage':100}}"),
                survey("{'id':'recent','settings':{'recurring':true,'recurring_period':3600,'display_percentage':100}}"),
                survey("{'id':'fresh','settings':{'recurring':true,'recurring_period':3600,'display_percentage':100}}"),
                // Shown only while nothing has been presented yet.
                survey("{'id':'idle','settings':{'display_not_engaged':true,'display_percentage':100}}"));

        // "fresh" was never seen, so it is shown. "idle" is left out because surveys have been
        // presented before. shown keeps the order of the workspace.
        assertEquals(Arrays.asList("hourly", "fresh"), shown);
    }

    @Test
    public void recallTagsTakeStoredTraitsAndAnswersOrTheirFallback() {
        persistence.saveUserTrait(new UserTrait("first_name", "Ann"));
        persistence.saveUserTrait(new UserTrait("nick", "  "));
        // The answer list is Red, null and Blue.
        persistence.saveAnswer("s", PersistenceManagerTest.request(12, "Red", null, "Blue"));
        TextRecallingManager recall = new TextRecallingManager(persistence);

        // The tags resolve as follows. first_name is present, so it gives "Ann" and its fallback
        // is ignored. nick is only blanks, so the fallback "friend" is used. answer.12 joins the
        // non-null answers as "Red, Blue". answer.99 has no stored answer, so it takes its
        // fallback, and x1 is not a numeric id, so it does too.
        assertEquals("Hi Ann, friend! You chose Red, Blue; nothing, bad id. Ann.",
                recall.replaceTags("Hi {{visitor.first_name|there}}, {{visitor.nick|friend}}! You chose {{answer.12}};"
                        + " {{answer.99|nothing}}, {{answer.x1|bad id}}. {{visitor.first_name}}."));
        // A missing trait with no fallback becomes an empty string.
        assertEquals("Dear !", recall.replaceTags("Dear {{visitor.last_name}}!"));
    }
}
