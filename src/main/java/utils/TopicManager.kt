/*
 * Validates topic names before calling Firebase Messaging to subscribe or unsubscribe; an invalid
 * name never reaches Firebase and only produces a warning.
 */
package utils

import com.google.firebase.messaging.FirebaseMessaging
import java.util.regex.Pattern
import logging.AppLogger

object TopicManager {

    @JvmField
    val PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}")

    @JvmField
    val RESERVED_TOPICS = arrayOf("disaster", "android")

    @JvmStatic
    fun subscribe(topic: String) {
        AppLogger.info("subscribe > '$topic'")
        // A topic needs 1 to 900 characters from letters, digits and - _ . ~ %; for example
        // "news-1" passes, while "news 1" fails on the space and is only warned about.
        val isValid = topic.isNotEmpty() && PATTERN.matcher(topic).matches()
        if (isValid) {
            // The outcome is only logged.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener { AppLogger.info("subscribe > '$topic': ${it.isSuccessful}") }
        } else {
            AppLogger.warn(
                "Can't subscribe to '$topic' as it does not match the allowed format '${PATTERN.pattern()}'"
            )
        }
    }

    @JvmStatic
    fun unsubscribe(topic: String) {
        AppLogger.info("unsubscribe > '$topic'")

        val isValid = topic.isNotEmpty() && PATTERN.matcher(topic).matches()
        if (isValid) {
            // As with subscribing, completion only logs whether the task succeeded.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener { AppLogger.info("unsubscribe > '$topic': ${it.isSuccessful}") }
        } else {
            AppLogger.warn(
                "No need to unsubscribe from '$topic' as it does not match the allowed format '${PATTERN.pattern()}'"
            )
        }
    }

}
