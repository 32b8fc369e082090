package utils

import S4.f_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.k_2
import java.util.regex.Pattern

object TopicManager {

    /**
     * matches() needs the whole topic to fit, so a 901-character topic is rejected.
     */
    @JvmField
    val TOPIC_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}")

    @JvmField
    val RESERVED_TOPICS = arrayOf("disaster", "android")

    @JvmStatic
    fun subscribe(topic: String) {
        Da.a_2.a.f("subscribe > '$topic'")
        val isValid = topic.isNotEmpty() && TOPIC_PATTERN.matcher(topic).matches()
        if (isValid) {
            // messaging instance of the default app, taken under the class lock
            val messaging = synchronized(FirebaseMessaging::class.java) {
                FirebaseMessaging.getInstance(f_2.c())
            }
            // The first listener's then() issues the subscribe, and the second only logs the
            // outcome. If the source task fails, then() is skipped and the failure is logged.
            messaging.i.onSuccessTask(TopicSubscriber(topic, 1))
                .addOnCompleteListener(TopicSubscriber(topic, 0))
        } else {
            // An invalid topic is logged and dropped without throwing.
            Da.a_2.a.l(
                "Can't subscribe to '$topic' as it does not match the allowed format '${TOPIC_PATTERN.pattern()}'"
            )
        }
    }

    @JvmStatic
    fun unsubscribe(topic: String) {
        Da.a_2.a.f("unsubscribe > '$topic'")

        val isValid = topic.isNotEmpty() && TOPIC_PATTERN.matcher(topic).matches()
        if (isValid) {
            // messaging instance of the default app, taken under the class lock
            val messaging = synchronized(FirebaseMessaging::class.java) {
                FirebaseMessaging.getInstance(f_2.c())
            }
            messaging.i.onSuccessTask(k_2(topic, 0))
                .addOnCompleteListener(TopicUnsubscriber(topic, 0))
        } else {
            Da.a_2.a.l(
                "No need to unsubscribe from '$topic' as it does not match the allowed format '${TOPIC_PATTERN.pattern()}'"
            )
        }
    }

}
