/*
 * Loads consent information with one POST to the consent check endpoint, limited to 20 seconds.
 * Inside that limit it encodes the request data, clears or creates a form.html cache file, sends
 * the request through loadToFile and disconnects the connection in a finally block. The CMP type
 * in the parsed response decides the result: a UMP load or local consent. Running out of time
 * gives a TimeoutError failure.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.network.encoders.ext.encodeWith
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.ConsentCache
import com.appodeal.consent.logger.ConsentLogger
import com.appodeal.consent.parameters.ConsentParametersProvider
import com.appodeal.consent.ump.UmpConsentHandler
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

internal suspend fun LoadConsentInfoUseCase.timeoutRequest(
    parameters: ConsentUpdateRequestParameters,
    cache: ConsentCache
): Result<ConsentInformation> {
    val response = withTimeoutOrNull(20_000L) {
        val requestBody = createRequestData(parameters, cache).encode()
        val formFile = ConsentParametersProvider.getContext(parameters).cacheDir.resolve("stack_consent_dir").run {
            val file = File(this, "form.html")

            // An existing form.html is deleted so no earlier form stays at that path. Otherwise
            // the directory is created, since it may not exist yet.
            if (file.exists()) {
                file.delete()
            } else {
                mkdirs()
            }

            file
        }
        val headers = mapOf("Content-Type" to listOf("application/json; charset=UTF-8"))

        ConsentLogger.log(
            "[FileLoader] --> POST https://consent.example/consent_manager/check, request body: " +
                String(requestBody, Charsets.UTF_8),
            null
        )

        // Request headers are merged into the (empty) default header set, joining values of equal keys.
        val mergedHeaders = LinkedHashMap<String, List<String>>()
        // With one Content-Type entry and an empty map, that entry is stored as it is.
        for ((key, value) in headers) {
            mergedHeaders[key] = if (mergedHeaders.containsKey(key)) {
                (value + (mergedHeaders[key] ?: emptyList())).distinct()
            } else {
                value
            }
        }

        var connection: URLConnection? = null
        // There is no catch here, so an exception from opening or loading leaves this function
        // after the finally block runs.
        val result = try {
            connection = URL("https://consent.example/consent_manager/check").openConnection()
            loadToFile(connection, requestBody.encodeWith(emptyList()), mergedHeaders.toMap(), formFile)
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }

        // map passes a failure through unchanged and converts only a successful response.
        result.map { checkResponse ->
            ConsentLogger.log("[FileLoader] - response: $checkResponse", null)
            when (checkResponse.cmpType) {
                CmpType.Ump -> ConsentInformation.Ump(UmpConsentHandler().load(parameters))
                // For None, the response's consent becomes the local result, and the saved form
                // path is logged.
                CmpType.None -> {
                    ConsentLogger.log("[FileLoader] - saved: ${formFile.absolutePath}", null)
                    ConsentInformation.Local(checkResponse.consent)
                }
            }
        }
    }

    return response ?: ConsentManagerError.TimeoutError("[FileLoader] - request timeout: 20000").asFailure()
}
