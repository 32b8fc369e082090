/*
 * One object per topic serves as several callbacks: a success continuation that hands an A_2 for
 * the topic to D_2, a flag listener that writes a report for the topic, a lazy value whose source
 * depends on kin, and a completion listener that logs the outcome. Only get reads kin; every other
 * role uses just the topic.
 */
package utils

import com.facebook.internal.FeatureManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.A_2
import com.google.firebase.messaging.D_2
import io.bidmachine.BidMachine
import io.bidmachine.BidMachineFetcher
import io.bidmachine.F_2
import io.bidmachine.f0_2
import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl
import io.bidmachine.utils.lazy.LazyValue

// Callback shared by several callers; kin selects what get() returns.
class TopicSubscriber(
    @JvmField val topic: String,
    @JvmField val kin: Int
) : OnCompleteListener<Void>,
    FeatureManager.a_2,
    SuccessContinuation<Any?, Void>,
    LazyValue<Any?> {

    /**
     * Input must be a D_2 or the cast throws; i() runs after g returns, and g's Task is what the
     * chain continues with.
     */
    override fun then(input: Any?): Task<Void> =
        (input as D_2).let { subscriber ->
            subscriber.g(A_2("S", topic)).also {
                subscriber.i()
            }
        }

    override fun b(isSet: Boolean) {
        if (isSet) {
            try {
                val report = y3.a_2(topic)
                if (report.b != null && report.c != null) {
                    // Written only when both b and c are non-null.
                    u3.b_2.g(report.a, report.toString())
                }
            } catch (e: Exception) {
                // a report that cannot be read or written is skipped
            }
        }
    }

    /**
     * Example: kin 3 reads BidMachine.a(topic); any kin outside 3..6, such as 0, falls to
     * VisibilityTrackerImpl.d.
     */
    override fun get(): Any? = when (kin) {
        3 -> BidMachine.a(topic)
        4 -> BidMachineFetcher.c(topic)
        5 -> F_2.b(topic)
        6 -> f0_2.d(topic)
        else -> VisibilityTrackerImpl.d(topic)
    }

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Da.a_2.a.a("Subscribe completed: '$topic'")
        } else {
            // On failure the task's exception is logged along with the topic.
            Da.a_2.a.d(task.getException(), "Error while subscribing: '$topic'")
        }
    }
}
