/*
 * Builds two condition containers for one "not engaged" event survey against a single
 * PersistenceManager, fires "purchase" on each, and records which one lets the survey through. The
 * first container is built before a survey is marked seen and the second after. A DisplayEngine
 * subclass records ids instead of showing anything. The asserted rule is that a survey seen after
 * a container was built blocks the survey, while one seen before it was built does not.
 */
package com.talsano.surveys.entry;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.storage.SurveyCache;
import com.talsano.surveys.infrastructure.storage.TalsanoSessionStore;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.targeting.SurveyConditionsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * The session condition of a survey for the not engaged, apart from the engine's own "a survey was
 * presented" flag: each engine here has presented nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NotEngagedSurveyTest {

    @Test
    public void surveySeenAfterTheConditionsWereBuiltBlocksTheNotEngagedSurvey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PersistenceManager persistence = new PersistenceManager(app, MoshiFactory.create());
        Survey survey = MoshiFactory.create().adapter(Survey.class).fromJson("{\"id\": \"idle\","
                + " \"conditions\": [{\"type\": \"event\", \"values\": [\"purchase\"]}],"
                + " \"settings\": {\"display_percentage\": 100, \"display_not_engaged\": true}}");
        // synchronizedList guards the adds made in showSurvey against the test's reads, whichever
        // thread calls them.
        final List<String> shown = Collections.synchronizedList(new ArrayList<>());
        // Only showSurvey is overridden, so the collaborators passed as null are never reached on
        // this path.
        DisplayEngine display = new DisplayEngine(app, null, persistence, null, null, null, null, null) {
            @Override
            public void showSurvey(Survey s) {
                shown.add(s.getId());
            }
        };
        Logger logger = new Logger();
        ConditionToggleFactory factory = new ConditionToggleFactory(new LocaleProvider(app), new Timer());

        // Each container gets its own TargetingEngine with fresh screen and session stores, so the
        // seen mark in persistence is the only thing that differs between them.
        SurveyConditionsContainer builtBefore = new SurveyConditionsContainer(new TargetingEngine(persistence, display,
                logger, factory, new CurrentScreensStore(), new TalsanoSessionStore()), survey, factory, logger, new SurveyCache());
        // The mark falls between the two constructions: after builtBefore and before builtAfter.
        persistence.markSurveySeen("home", new Date());
        SurveyConditionsContainer builtAfter = new SurveyConditionsContainer(new TargetingEngine(persistence, display,
                logger, factory, new CurrentScreensStore(), new TalsanoSessionStore()), survey, factory, logger, new SurveyCache());

        // builtBefore finds a survey seen since it was built and shows nothing; builtAfter only
        // finds a mark older than itself and shows "idle".
        builtBefore.invokeEvent("purchase");
        assertEquals(Collections.emptyList(), shown);
        builtAfter.invokeEvent("purchase");
        assertEquals(Collections.singletonList("idle"), shown);
    }
}
