// Stands in for the maker's event-tracking library (tracking.*), which can't be used here: written
// from its callers in Analytics.kt. Events and user properties go to the targets the app adds:
// ContextTarget hands them to Firebase Analytics, DefaultTarget writes them to the log.
package tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import logging.AppLogger

/** Where tracked events and user properties go. */
interface Target {
    fun logEvent(name: String, params: Bundle)
    fun setUserProperty(name: String, value: String?)
}

/** Firebase Analytics of the app's context. */
class ContextTarget(context: Context) : Target {
    private val analytics = FirebaseAnalytics.getInstance(context.applicationContext)

    override fun logEvent(name: String, params: Bundle) = analytics.logEvent(name, params)

    override fun setUserProperty(name: String, value: String?) = analytics.setUserProperty(name, value)
}

/** The app's log. */
class DefaultTarget : Target {
    override fun logEvent(name: String, params: Bundle) = AppLogger.info("event %s %s", name, params)

    override fun setUserProperty(name: String, value: String?) = AppLogger.info("user property %s=%s", name, value)
}

object Events {
    /** An event known by its name. */
    interface Named {
        fun eventName(): String
    }
}

/** An event with its parameters: name-value pairs, or values the mappers turn into such pairs. */
class TrackedEvent(val event: Events.Named, vararg val params: Any?)

/** The parameters of one event, filled by [put]. */
class Params {
    internal val bundle = Bundle()

    fun put(key: String, value: Any?) {
        when (value) {
            null -> bundle.remove(key)
            is Int -> bundle.putLong(key, value.toLong())
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putDouble(key, value.toDouble())
            is Double -> bundle.putDouble(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
}

object Tracker {

    class Setup {
        internal val targets = mutableListOf<Target>()
        internal val mappers = mutableListOf<Pair<Class<*>, Params.(Any) -> Unit>>()

        fun addTarget(target: Target) {
            targets += target
        }

        /** Values of [type] passed as event parameters are turned into pairs by [mapper]. */
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> addMapper(type: Class<T>, mapper: Params.(T) -> Unit) {
            mappers += type to (mapper as Params.(Any) -> Unit)
        }
    }

    /** Nothing is sent before [enable]. */
    @Volatile
    private var setup = Setup()

    fun enable(block: Setup.() -> Unit) {
        setup = Setup().apply(block)
    }

    /** A pair is put as it is; another value goes through the first mapper registered for its class. */
    fun logEvent(name: String, vararg params: Any?) {
        val current = setup
        val values = Params()
        for (param in params) {
            when (param) {
                null -> Unit
                is Pair<*, *> -> values.put(param.first.toString(), param.second)
                else -> current.mappers.firstOrNull { it.first.isInstance(param) }?.second?.invoke(values, param)
            }
        }
        current.targets.forEach { it.logEvent(name, values.bundle) }
    }

    fun track(event: TrackedEvent) = logEvent(event.event.eventName(), *event.params)

    object userProperties {
        fun setString(name: String, value: String?) = setup.targets.forEach { it.setUserProperty(name, value) }

        fun setLong(name: String, value: Long) = setString(name, value.toString())
    }
}
