/*
 * Each public method serializes its body with Moshi where one is needed, picks the endpoint from
 * ApiUrlsProvider and hands both to request. request sends the body as UTF-8 JSON, fails on a
 * status outside 2xx and returns the response text.
 */
package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider
import com.talsano.surveys.traits.UserTrait
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/**
 * The Talsano API over plain HTTP. Every call blocks until the response arrives, so it must run
 * off the main thread; a response outside 2xx throws an IOException.
 *
 * Request bodies (JSON):
 * - installed: `{}`;
 * - answers: an [AnsweredSurveyStatusRequest];
 * - seen: `{"presented_at": <date>}`;
 * - visitors: `{"traits": [{"key": "user_id", "value": "42"}, ...]}`.
 */
class TalsanoApi(
    private val urlsProvider: ApiUrlsProvider,
    private val moshi: Moshi
) {

    @Throws(IOException::class)
    fun loadConfig(): ConfigResponse {
        val body = request("GET", urlsProvider.configEndpoint, null)
        // A body of JSON null makes fromJson return null, which becomes an IOException here.
        // Malformed JSON raises Moshi's JsonEncodingException, an IOException, but a wrong shape
        // raises the unchecked JsonDataException.
        return moshi.adapter(ConfigResponse::class.java).fromJson(body)
            ?: throw IOException("Empty configuration")
    }

    @Throws(IOException::class)
    fun sendInstalledEvent() {
        request("POST", urlsProvider.installedEndpoint, "{}")
    }

    @Throws(IOException::class)
    fun sendAnswer(surveyId: String, answer: AnsweredSurveyStatusRequest) {
        val body = moshi.adapter(AnsweredSurveyStatusRequest::class.java).toJson(answer)
        request("POST", urlsProvider.getAnswersEndpoint(surveyId), body)
    }

    @Throws(IOException::class)
    fun sendSeen(surveyId: String, presentationTime: Date) {
        val body = moshi.adapter(SeenRequest::class.java).toJson(SeenRequest(presentationTime))
        request("POST", urlsProvider.getSeenEndpoint(surveyId), body)
    }

    @Throws(IOException::class)
    fun sendVisitorTraits(traits: List<UserTrait>) {
        val body = moshi.adapter(VisitorRequest::class.java).toJson(VisitorRequest(traits))
        request("POST", urlsProvider.visitorsEndpoint, body)
    }

    private fun request(method: String, url: URL, body: String?): String {
        // The cast holds for http and https URLs.
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            // Each limit is 15 seconds; the read timeout applies to each read, so a slow response
            // may take longer in all.
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                // Must be set before outputStream is requested; a GET passes null and sends no
                // body.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading the code sends the request and waits for the status line.
            val code = connection.responseCode
            // For example, 204 passes and returns an empty string, while 304 or 404 throw.
            if (code !in 200..299) {
                throw IOException("HTTP $code for $method $url")
            }
            // Reads the whole body into memory; use closes the stream.
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            // Runs on every exit, including a thrown status error.
            connection.disconnect()
        }
    }

    internal class SeenRequest(@Json(name = "presented_at") val presentedAt: Date)

    internal class VisitorRequest(@Json(name = "traits") val traits: List<UserTrait>)

    private companion object {
        /**
         * Milliseconds, used for both connect and read timeouts.
         */
        const val TIMEOUT_MS = 15_000
    }
}
