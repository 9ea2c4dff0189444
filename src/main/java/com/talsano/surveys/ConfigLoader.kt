/*
 * Fetches the remote config on the IO dispatcher, then on the main context hands its surveys to
 * saveSurveys and, if installing is set, calls sendInstalledRequest. Each helper launches its own
 * IO coroutine, so the workspace save and the installed event run with no ordering between them.
 * No scope is kept, so callers cannot cancel or await any of this, and each stage catches and logs
 * its own exceptions.
 */
package com.talsano.surveys

import androidx.annotation.VisibleForTesting
import com.talsano.surveys.entities.survey.Survey
import com.talsano.surveys.entities.survey.Workspace
import com.talsano.surveys.helpers.Logger
import com.talsano.surveys.infrastructure.network.TalsanoApi
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ConfigLoader @JvmOverloads constructor(
    private val talsanoApi: TalsanoApi,
    private val persistenceManager: PersistenceManager,
    @get:VisibleForTesting val logger: Logger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainContext: CoroutineContext = Dispatchers.Main
) {

    fun loadConfig() {
        // A fresh scope is created per call, so loadConfig returns at once, before the request
        // completes.
        CoroutineScope(ioDispatcher).launch {
            try {
                val config = talsanoApi.loadConfig()
                withContext(mainContext) {
                    try {
                        val surveys = config.surveys
                        logger.log("Loaded ${surveys.size} surveys from api.")
                        saveSurveys(surveys)

                        if (config.installing) {
                            logger.log("Need to send installed request to api.")
                            sendInstalledRequest()
                        }
                    } catch (exception: Exception) {
                        logger.logException(exception)
                    }
                }
            } catch (exception: Exception) {
                // This catches failures of the API call and of the main-context block; errors
                // inside jobs launched by the helpers are caught in those helpers.
                logger.logException(exception)
            }
        }
    }

    @VisibleForTesting
    internal fun saveSurveys(surveys: List<Survey>) {
        CoroutineScope(ioDispatcher).launch {
            try {
                logger.debug("Surveys to save: $surveys")
                // The workspace is stamped with the time the save runs, not the time the config
                // arrived.
                val workspace = Workspace(Date(), surveys)
                persistenceManager.saveWorkspace(workspace)
                logger.log("Surveys saved")
            } catch (exception: Exception) {
                logger.logException(exception)
            }
        }
    }

    @VisibleForTesting
    internal fun sendInstalledRequest() {
        CoroutineScope(ioDispatcher).launch {
            try {
                talsanoApi.sendInstalledEvent()
                logger.log("Installed event has been sent.")
            } catch (exception: Exception) {
                logger.logException(exception)
            }
        }
    }
}
