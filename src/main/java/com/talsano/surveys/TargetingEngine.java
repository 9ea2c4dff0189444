/*
 * Decides when a survey may be shown: one SurveyConditionsContainer is kept per survey of the
 * current workspace, rebuilt whenever the observed workspace changes, and each container is built
 * with a reference to this engine. Screen entry and exit go to the screens store, events fan out
 * to every container, and clearAll resets screens and the presented flag. surveyReadyToShow
 * filters out seen non-recurring surveys and, for displayNotEngaged surveys, any case where a
 * survey was already presented, before handing off to the display engine.
 */
package com.talsano.surveys;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.survey.Survey;
import com.talsano.surveys.entities.survey.Workspace;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.infrastructure.storage.TalsanoSessionStore;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensState;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.targeting.SurveyConditionsContainer;
import com.talsano.surveys.traits.UserTrait;
import com.talsano.surveys.utils.MiscUtilsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TargetingEngine {

    private final PersistenceManager persistenceManager;
    private final DisplayEngine displayEngine;
    private final Logger logger;
    private final ConditionToggleFactory conditionToggleFactory;
    private final CurrentScreensStore currentScreensStore;
    private final TalsanoSessionStore sessionStore;
    /**
     * Set when a survey is handed to the display engine and reset only by clearAll; while true it
     * blocks surveys whose displayNotEngaged setting is true.
     */
    private boolean wasAnySurveyPresented = false;

    private final List<SurveyConditionsContainer> conditionsContainers = Collections.synchronizedList(new ArrayList<>());

    public TargetingEngine(PersistenceManager persistenceManager, DisplayEngine displayEngine, Logger logger, ConditionToggleFactory conditionToggleFactory, CurrentScreensStore currentScreensStore, TalsanoSessionStore sessionStore) {
        this.persistenceManager = persistenceManager;
        this.displayEngine = displayEngine;
        this.logger = logger;
        this.conditionToggleFactory = conditionToggleFactory;
        this.currentScreensStore = currentScreensStore;
        this.sessionStore = sessionStore;
        init();
    }

    private void init() {
        persistenceManager.observeWorkspace().addObserver(workspace -> {
            // Takes the same lock as invokeEvent, so events do not iterate the container list
            // while it is being replaced.
            synchronized (this) {
                updateTargetingEngine(workspace);
            }
        });
    }

    /**
     * Clears each old container before dropping it, then builds one per survey, each given the
     * session cache for that survey's id; a null workspace leaves no containers, so events then
     * reach nothing.
     */
    private void updateTargetingEngine(Workspace workspace) {
        for (SurveyConditionsContainer container: conditionsContainers) {
            container.clear();
        }

        conditionsContainers.clear();

        if (workspace == null) {
            return;
        }

        for (Survey survey: workspace.getSurveys()) {
            SurveyConditionsContainer conditionsContainer = new SurveyConditionsContainer(
                    this, survey, conditionToggleFactory, logger, sessionStore.getCacheFor(survey.getId()));
            conditionsContainers.add(conditionsContainer);
        }
    }

    synchronized void userEntersScreen(String screen) {
        currentScreensStore.userEntersScreen(screen);
    }

    synchronized void userLeavesScreen(String screen) {
        currentScreensStore.userLeavesScreen(screen);
    }

    synchronized void invokeEvent(String event) {
        for (SurveyConditionsContainer container : conditionsContainers) {
            container.invokeEvent(event);
        }
    }

    /**
     * Leaves containers and seen-survey records alone; only screen state and the presented flag
     * are reset.
     */
    synchronized void clearAll() {
        currentScreensStore.clear();
        wasAnySurveyPresented = false;
    }

    /**
     * Three gates in order: a seen survey passes only if recurrence applies to its last
     * presentation time, a displayNotEngaged survey is skipped once any survey was presented, and
     * nothing happens while the display engine is already showing one. E.g. an unseen survey with
     * null settings goes straight to the display check.
     */
    public void surveyReadyToShow(Survey survey) {
        boolean alreadySeen = persistenceManager.loadSeenSurveyIds().contains(survey.getId());

        boolean recurringApplies = MiscUtilsKt.ifRecurringApplies(survey, persistenceManager.lastPresentationTime(survey.getId()));

        if (alreadySeen && !recurringApplies) {
            return;
        }

        // Null settings or a null flag count as false through Boolean.TRUE.equals.
        boolean displayNotEngaged = survey.getSettings() != null && Boolean.TRUE.equals(survey.getSettings().getDisplayNotEngaged());

        if (displayNotEngaged && wasAnySurveyPresented) {
            return;
        }

        // A survey arriving while another is on screen is dropped here, not queued.
        if (!displayEngine.isShowingSurvey()) {
            logger.log("Survey ready to show: " + survey);

            wasAnySurveyPresented = true;

            displayEngine.showSurvey(survey);
        }
    }

    /**
     * This and the accessors below only delegate to the screens store and the persistence manager.
     */
    public Observable<CurrentScreensState> observeCurrentScreens() {
        return currentScreensStore.observeCurrentScreens();
    }

    public Observable<List<UserTrait>> observeTraits() {
        return persistenceManager.observeTraits();
    }

    public Observable<SeenObservationTuple> observeSeenSurveys() {
        return persistenceManager.observeSeenSurveys();
    }

    public Date surveyLastPresentationTime(String surveyId) {
        return persistenceManager.lastPresentationTime(surveyId);
    }
}
