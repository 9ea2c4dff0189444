/*
 * Builds the endpoint URLs used by the code by appending a relative path template to one of two
 * base hosts and then filling in placeholders. The survey host and the respondent host are
 * resolved once, in the constructor, from manifest metadata, with built-in defaults as the
 * fallback. Later metadata changes are therefore not seen. Only the config endpoint uses the
 * survey host; the installed, visitors, answers and seen endpoints use the respondent host. The
 * workspace key is fetched from WorkspaceKeyProvider on every call rather than stored, and the
 * answers and seen endpoints also fill in the survey id.
 */
package com.talsano.surveys.infrastructure.environment;

import android.content.Context;

import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.ManifestMetaData;

import java.net.MalformedURLException;
import java.net.URL;

public class ApiUrlsProvider {
    private static final String WORKSPACE_KEY_PLACEHOLDER = "{workspaceKey}";
    private static final String SURVEY_ID_PLACEHOLDER = "{surveyId}";
    private static final String CONFIG_ENDPOINT = "workspaces/{workspaceKey}/mobile_surveys_v3_0.json";
    private static final String INSTALLED_ENDPOINT = "workspaces/{workspaceKey}/installed.json";
    private static final String ANSWERS_ENDPOINT = "workspaces/{workspaceKey}/surveys/{surveyId}/answered_v3.json";
    private static final String VISITORS_ENDPOINT = "workspaces/{workspaceKey}/visitors.json";
    private static final String SEEN_ENDPOINT = "workspaces/{workspaceKey}/surveys/{surveyId}/seen.json";

    private final String surveyBaseUrl;
    private final String respondentBaseUrl;
    private final Logger logger;

    private final WorkspaceKeyProvider workspaceKeyProvider;

    /**
     * The logger must be assigned before the host lookups run, because obtainHost logs any
     * override during construction.
     */
    public ApiUrlsProvider(Context context, WorkspaceKeyProvider workspaceKeyProvider, Logger logger) {
        this.logger = logger;
        this.workspaceKeyProvider = workspaceKeyProvider;
        surveyBaseUrl = obtainSurveyHost(context);
        respondentBaseUrl = obtainRespondentHost(context);
    }

    public URL getConfigEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(surveyBaseUrl, CONFIG_ENDPOINT));
    }

    public URL getInstalledEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(respondentBaseUrl, INSTALLED_ENDPOINT));
    }

    /**
     * @param surveyId - id of the survey to answer
     */
    public URL getAnswersEndpoint(String surveyId) throws MalformedURLException {
        return getRespondentUrl(ANSWERS_ENDPOINT, surveyId);
    }

    public URL getVisitorsEndpoint() throws MalformedURLException {
        return new URL(getEndpointStringUrl(respondentBaseUrl, VISITORS_ENDPOINT));
    }

    /**
     * @param surveyId - id of the survey seen
     */
    public URL getSeenEndpoint(String surveyId) throws MalformedURLException {
        return getRespondentUrl(SEEN_ENDPOINT, surveyId);
    }

    private String obtainSurveyHost(Context context) {
        return obtainHost("com.talsano.surveys.surveyBaseUrl", "https://survey.talsano.com/", context);
    }

    private String obtainRespondentHost(Context context) {
        return obtainHost("com.talsano.surveys.respondentBaseUrl", "https://respondent.talsano.com/", context);
    }

    /**
     * Returns the manifest value if one is present, otherwise the default. An override is used
     * exactly as given, so, like the defaults, it needs a trailing slash for the endpoint path to
     * join correctly.
     */
    private String obtainHost(String propertyName, String defaultUrl, Context context) {
        String overrideUrl = ManifestMetaData.obtainOrNull(propertyName, context);
        if (overrideUrl == null) {
            return defaultUrl;
        }

        logger.log("Url overridden: " + overrideUrl + " / " + propertyName);
        return overrideUrl;
    }

    /**
     * Plain concatenation, then replacement of every {workspaceKey}. For example, key "abc" with
     * INSTALLED_ENDPOINT yields the respondent base followed by "workspaces/abc/installed.json".
     */
    private String getEndpointStringUrl(String baseUrl, String endpoint) {
        return (baseUrl + endpoint).replace(WORKSPACE_KEY_PLACEHOLDER, workspaceKeyProvider.getWorkspaceKey());
    }

    /**
     * The workspace key is substituted first, then {surveyId}. For example, survey "42" turns
     * SEEN_ENDPOINT into ".../surveys/42/seen.json". The URL constructor throws
     * MalformedURLException if the resulting string is not a valid URL.
     */
    private URL getRespondentUrl(String endpoint, String surveyId) throws MalformedURLException {
        return new URL(getEndpointStringUrl(respondentBaseUrl, endpoint)
                .replace(SURVEY_ID_PLACEHOLDER, surveyId));
    }
}
