/*
 * Builds the SDK's components once and wires them together. One Moshi serves both the API client
 * and PersistenceManager, and the one PersistenceManager is shared by the config loader, the
 * display engine, text recalling and targeting, so every part reads the same stored data. Public
 * methods forward to those parts: the workspace key goes to the provider that ApiUrlsProvider was
 * built with, and screens and events go to TargetingEngine. Traits are stored locally, then
 * uploaded on a single background thread. The listener is kept by EventManager, which is given a
 * Handler on the main looper.
 */
package com.talsano.surveys;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.moshi.Moshi;
import com.talsano.surveys.components.surveyLogic.SurveyLogicImpl;
import com.talsano.surveys.entities.MoshiFactory;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider;
import com.talsano.surveys.infrastructure.environment.WorkspaceKeyProvider;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.infrastructure.storage.TalsanoSessionStore;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.design.DisplayDesignEngineImpl;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.CurrentScreensStore;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's entry point. The object graph is built once from the application context; set the
 * workspace key before initialize, which loads the configuration.
 */
public class Talsano {
    /**
     * Holds the graph built last; getInstance replaces it when it is called with another
     * application context.
     */
    private static Talsano instance;

    private final Context context;
    private final Logger logger;
    private final WorkspaceKeyProvider workspaceKeyProvider;
    private final PersistenceManager persistenceManager;
    private final TalsanoApi talsanoApi;
    private final ConfigLoader configLoader;
    private final EventManager eventManager;
    private final TargetingEngine targetingEngine;
    /**
     * A single thread, so trait uploads never overlap and run in the order setUserTrait queued
     * them.
     */
    private final Executor visitorsExecutor = Executors.newSingleThreadExecutor();

    /**
     * The same instance for the same application; a new application gets a new graph.
     */
    public static synchronized Talsano getInstance(Context context) {
        // Keying on the application context lets activities, services and the React module share
        // one instance.
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new Talsano(applicationContext);
        }
        return instance;
    }

    private Talsano(Context context) {
        this.context = context;
        Moshi moshi = MoshiFactory.create();
        logger = new Logger();
        eventManager = new EventManager(new Handler(Looper.getMainLooper()));
        workspaceKeyProvider = new WorkspaceKeyProvider();
        ApiUrlsProvider apiUrlsProvider = new ApiUrlsProvider(context, workspaceKeyProvider, logger);
        talsanoApi = new TalsanoApi(apiUrlsProvider, moshi);
        persistenceManager = new PersistenceManager(context, moshi);
        configLoader = new ConfigLoader(talsanoApi, persistenceManager, logger);
        DisplayEngine displayEngine = new DisplayEngine(context, eventManager, persistenceManager,
                new DisplayDesignEngineImpl(), new TextRecallingManager(persistenceManager), new SurveyLogicImpl(),
                talsanoApi, logger);
        ConditionToggleFactory conditionToggleFactory = new ConditionToggleFactory(new LocaleProvider(context), new Timer());
        targetingEngine = new TargetingEngine(persistenceManager, displayEngine, logger, conditionToggleFactory,
                new CurrentScreensStore(), new TalsanoSessionStore());
    }

    public void initialize() {
        configLoader.loadConfig();
    }

    public void setWorkspaceKey(String workspaceKey) {
        // Only stores the key. ApiUrlsProvider holds this same provider, so the key takes effect
        // without rebuilding the graph.
        workspaceKeyProvider.setWorkspaceKey(workspaceKey);
    }

    /**
     * The id is the trait "user_id", which the known user condition looks for.
     */
    public void setUserId(String userId) {
        setUserTrait("user_id", userId);
    }

    /**
     * Stores the trait and sends the visitor's traits as they are now, off the main thread and in
     * the order they were set.
     */
    public void setUserTrait(String key, String value) {
        persistenceManager.saveUserTrait(new UserTrait(key, value));
        // Read back after saving, so the upload carries every stored trait, with the new one
        // replacing any earlier trait that has the same key. The list is read on the caller's
        // thread, so each queued task sends the list as it was at its own call.
        List<UserTrait> traits = persistenceManager.loadUserTraits();
        visitorsExecutor.execute(() -> {
            try {
                talsanoApi.sendVisitorTraits(traits);
                logger.log("Visitor traits sent.");
            } catch (Exception exception) {
                // A failed upload is only logged; the trait stays stored locally and is not
                // retried here.
                logger.logException(exception);
            }
        });
    }

    public void enterScreen(String screen) {
        targetingEngine.userEntersScreen(screen);
    }

    public void leaveScreen(String screen) {
        targetingEngine.userLeavesScreen(screen);
    }

    public void invokeEvent(String event) {
        targetingEngine.invokeEvent(event);
    }

    /**
     * Clears screens, the presented flag and the user's stored data.
     */
    public void reset() {
        targetingEngine.clearAll();
        persistenceManager.clearUserData();
    }

    public void setEventListener(TalsanoEventListener listener) {
        eventManager.setListener(listener);
    }
}
