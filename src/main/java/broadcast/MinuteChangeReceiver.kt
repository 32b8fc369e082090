package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the system's once-a-minute ACTION_TIME_TICK and hands the minute on to [listener] (the
 * reminder service) with [token], which tells the listener which start of it the receiver belongs
 * to.
 */
class MinuteChangeReceiver : BroadcastReceiver() {

    /** True while registered, so it is unregistered only once. */
    var registered: Boolean = false

    var token: Any? = null

    var listener: Listener? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_TIME_TICK) {
            listener?.onMinuteChange(token)
        }
    }

    interface Listener {
        fun onMinuteChange(token: Any?)
    }
}
