/*
 * Pairs a lazy value chosen by kin with a completion listener that logs whether unsubscribing from
 * the topic succeeded.
 */
package utils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.bidmachine.BidMachine
import io.bidmachine.UrlProvider
import io.bidmachine.f0_2
import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl
import io.bidmachine.utils.lazy.LazyValue

// Callback shared by several callers; kin selects what get() returns.
class TopicUnsubscriber(
    @JvmField val topic: String,
    @JvmField val kin: Int
) : OnCompleteListener<Void>,
    LazyValue<Any?> {

    /**
     * Only kin 1, 2 and 3 pick specific sources; any other value, such as 0 or 4, uses
     * VisibilityTrackerImpl.e.
     */
    override fun get(): Any? = when (kin) {
        1 -> BidMachine.f(topic)
        2 -> f0_2.b(topic)
        3 -> UrlProvider.a(topic)
        else -> VisibilityTrackerImpl.e(topic)
    }

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Da.a_2.a.a("Unsubscribe completed: '$topic'")
        } else {
            // On failure the task's exception is passed along with the message.
            Da.a_2.a.d(task.getException(), "Error while unsubscribing: '$topic'")
        }
    }
}
