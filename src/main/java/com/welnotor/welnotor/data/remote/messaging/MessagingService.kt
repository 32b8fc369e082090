/*
 * Receives push messages and turns their data into a flat string map, either as is or by parsing a
 * json_v1 field. The map then goes through recipient, signature and version filters that can skip
 * it, and is handed to a handler chosen by its numeric payload_type. Failures are logged, sent to
 * analytics and shown on an error channel. A retryable handler error instead unsubscribes from the
 * topic the message came from.
 */
package com.welnotor.welnotor.data.remote.messaging

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.App
import com.squareup.moshi.Types
import logging.AppLogger
import utils.TopicManager

/**
 * Suppresses the lint check that flags a missing onNewToken override; this class overrides only
 * onMessageReceived.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MessagingService : FirebaseMessagingService() {

    /**
     * Lazy, so App.instance is read when the first message arrives rather than when the service is
     * built.
     */
    private val moshi by lazy { App.instance.component.moshi }
    private val notifications by lazy { App.instance.notificationsManager }

    /**
     * Shows the pair as one tag, for example type "3" with tag "TH" gives "3:TH", and a null type
     * gives "null:TH".
     */
    fun reportError(type: String?, tag: String) {
        notifications.messagingGroup
            .errorChannel.showError(tag = "$type:$tag")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val payload: Map<String, String> = message.data
        val priority = message.priority

        AppLogger.i("onMessageReceived: (priority:$priority) $payload")

        // A map that has payload_type is used directly; otherwise json_v1 is parsed, and a map
        // with neither key gives null.
        val data = if (!payload.containsKey("payload_type")) {
            if (payload.containsKey("json_v1"))
                payload["json_v1"]?.let {
                    try {
                        parseJsonV1(it)
                    } catch (e: Throwable) {
                        AppLogger.e("Error while parsing json_v1")
                        Analytics.Event.FCM.log("error" to "parsing_json_v1")
                        null
                    }
                }
            else null
        } else payload

        if (data != null) {
            handleMessage(
                message = message,
                payload = data,
                priority = priority,
            )
        } else {
            AppLogger.e("Error while parsing Message data")
            Analytics.Event.FCM.log(
                "error" to "parsing_data"
            )
        }
    }

    /**
     * Each top-level JSON value is read as a DataAsString through the extra adapter and then
     * unwrapped, so nested objects can still end up as plain string values; a JSON null document
     * returns null.
     */
    private fun parseJsonV1(str: String): Map<String, String>? {
        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            DataAsString::class.java,
        )
        return moshi.newBuilder()
            .add(JsonObjectToStringJsonAdapter)
            .build()
            .adapter<Map<String, DataAsString>>(type)
            .fromJson(str)
            ?.mapValues { it.value.value }
    }

    private fun handleMessage(
        message: RemoteMessage,
        payload: Map<String, String>,
        priority: Int,
    ) {
        val type = payload["payload_type"]
        Analytics.Event.FCM.log("payload" to type)

        // Any exception from a filter also counts as a skip, so a message whose filter data cannot
        // be read is dropped instead of being handled.
        val (shouldSkip, filter) = try {
            checkFilters(payload)
        } catch (e: MessagingFilterException) {
            val filter = e.filter
            reportError(type, "FIL:${filter.key}")
            true to filter
        } catch (t: Throwable) {
            reportError(type, "FIL")
            true to null
        }

        if (shouldSkip) {
            AppLogger.w("Skipping. Because of ${filter?.key} filtering; own=${filter?.value}")
            Analytics.Event.FCM.log("skip" to filter?.key)
            return
        }

        try {
            // The type goes through Float so "3.0" and "3" both give 3; a non-numeric type gives
            // null, and then no MessagingType matches.
            val typeInt = type?.toFloatOrNull()?.toInt()
            val messagingType = MessagingType.values()
                .firstOrNull { typeInt != null && it.code == typeInt }

            val high = priority == RemoteMessage.PRIORITY_HIGH
            // Handler is called first to get the function, and then that function is called; null
            // means no MessagingType had this code or the chain returned null.
            val result = messagingType
                ?.handler?.invoke()
                ?.invoke(applicationContext, payload, high)

            if (result == null) {
                AppLogger.w("Can't handle such payload_type: $type")
                Analytics.Event.FCM.log(
                    "error" to "payload_type_$type"
                )
            }
        } catch (e: MessagingHandlerException) {
            if (e.retryable) {
                // A topic sender such as "/topics/news" gives "news"; a value without a slash is
                // kept whole.
                message.from
                    ?.let { TopicManager.unsubscribe(it.substringAfterLast('/', it)) }
            } else {
                reportError(type, e.tag)
            }
            AppLogger.e(e, "Error while handling Message")
        } catch (t: Throwable) {
            AppLogger.e(t, "Error while handling Message")
            reportError(type, "TH")
        }
    }

    /**
     * The filters run in a fixed order, and the first one that asks for a skip stops the checks
     * and is returned so the caller can log its key.
     */
    private fun checkFilters(payload: Map<String, String>): Pair<Boolean, KeyedValue<*>?> {
        if (checkFilter(
                payload,
                "recipients",
                Jwt,
                Jwt::class.java
            ) { Jwt.checkIfShouldBeSkipped(it) }
        ) return true to Jwt
        if (checkFilter(
                payload,
                "signatures",
                Signature,
                Signature::class.java
            ) { Signature.checkIfShouldBeSkipped(it) }
        ) return true to Signature
        if (checkFilter(
                payload,
                "versions",
                Version,
                Version::class.java
            ) { Version.checkIfShouldBeSkipped(it) }
        ) return true to Version

        return false to null
    }

    /**
     * A missing, blank, JSON-null or empty list never causes a skip. Any parse or predicate error
     * is logged and rethrown as MessagingFilterException so the caller knows which filter failed.
     */
    private fun <T> checkFilter(
        payload: Map<String, String>,
        json: String,
        filter: KeyedValue<*>,
        type: Class<T>,
        shouldBeSkipped: (List<T>) -> Boolean,
    ): Boolean {
        try {
            val recipients = payload[json]
                ?.takeIf { it.isNotBlank() }
                ?: return false
            val list = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type))
                .fromJson(recipients)
                ?: return false

            if (list.isNotEmpty() && shouldBeSkipped(list)) {
                return true
            }
        } catch (e: Throwable) {
            AppLogger.e(e, "Error while checking $json")
            Analytics.Event.FCM.log("error" to json)
            throw MessagingFilterException(filter, e)
        }

        return false
    }
}
