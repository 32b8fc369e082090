/*
 * Sets up the Tracker with a context target and a default target, plus mappers for classes, app
 * Error values, other throwables and cities. Helpers then log database-update events, how long
 * data took to be refreshed, user properties, and the named events in Event. Delays are grouped
 * into coarse buckets, and the downloaded-list property is capped in length.
 */
package com.welnotor.welnotor

import android.content.Context
import app.errors.code.Error
import app.errors.code.ReplicaThrowable
import com.welnotor.welnotor.data.model.City
import java.time.Duration
import tracking.ContextTarget
import tracking.DefaultTarget
import tracking.Events
import tracking.TrackedEvent
import tracking.Tracker
import util.ClassNames

object Analytics {

    fun init(context: Context) {
        Tracker.enable {
            addTarget(ContextTarget(context))
            addTarget(DefaultTarget())
            // Classes whose name starts with "com.welnotor" are reported by simple name. Others
            // keep the full name.
            addMapper(Class::class.java) { type ->
                put("class", if (type.name.startsWith("com.welnotor")) type.simpleName else type.name)
            }
            // error_short holds the error's own id, while error_original describes what it wraps.
            addMapper(Error::class.java) { error ->
                put("error_short", error.id())
                val throwable = error.original()
                put(
                    "error_original",
                    if (throwable is Error) {
                        // Ids along the cause chain, joined with " - "
                        var current: Throwable? = throwable
                        val builder = StringBuilder()
                        // Follows the cause chain while it holds Error values, appending each
                        // short id. It stops after an Unexpected without reading that error's
                        // cause. A separator is added only when a non-replica cause follows. For
                        // example, Error A caused by Error B caused by an IOException gives "A - B
                        // - " plus the IOException's class name from ClassNames.nameOf. A caused
                        // by a ReplicaThrowable gives just "A".
                        while (current is Error) {
                            builder.append(current.code.id().short)
                            current = if (current is Error.Unexpected) {
                                null
                            } else {
                                current.cause
                            }
                            if (builder.isNotEmpty() && current != null && current !is ReplicaThrowable) {
                                builder.append(" - ")
                            }
                        }
                        current?.let {
                            if (it !is ReplicaThrowable) builder.append(ClassNames.nameOf(it.javaClass))
                        }
                        builder.toString()
                    } else if (throwable is ReplicaThrowable) {
                        null
                    } else {
                        ClassNames.nameOf(throwable.javaClass)
                    }
                )
                put(
                    "error_log",
                    if (throwable is Error) {
                        throwable.code.describe()
                    } else {
                        // Falls back to Error.UNKNOWN_MESSAGE when the throwable has no message.
                        throwable.message ?: Error.UNKNOWN_MESSAGE
                    }
                )
            }
            // Unlike the Error mapper, this one keeps the full class name and may put a null
            // message.
            addMapper(Throwable::class.java) { throwable ->
                put("error_original", throwable.javaClass.name)
                put("error_log", throwable.message)
            }
            addMapper(City::class.java) { city ->
                put("code", city.code)
            }
        }
    }

    /**
     * item_name joins the type and the city code, for example "skipped" and code "x" give
     * "skipped_x"; the extra parameter is sent only when given.
     */
    fun logFcmDbUpdate(type: String, city: City, param: Pair<String, Any>?) {
        if (param == null) {
            Tracker.logEvent(
                "fcm_dbupdate",
                "type" to type,
                "item_name" to "${type}_${city.code}"
            )
        } else {
            Tracker.logEvent(
                "fcm_dbupdate",
                "type" to type,
                "item_name" to "${type}_${city.code}",
                param
            )
        }
    }

    fun logSkipped(city: City) {
        logFcmDbUpdate("skipped", city, null)
    }

    fun logDbActualized(isExpired: Boolean, delay: Duration?, city: City) {
        Tracker.logEvent(
            "db_actualized",
            "item_name" to city.code,
            "delay" to when {
                // Expiry takes precedence over any delay; a null delay with no expiry sends a null
                // delay value.
                isExpired -> "expired"
                else -> delay?.formatDelay()
            }
        )
    }

    /**
     * toMinutes truncates, and each bound is inclusive: 59 seconds gives "<1m", exactly 5 minutes
     * gives "<5m", 7 gives "<10m", and 61 gives "<2h". Negative durations fall into "<5m".
     */
    fun Duration.formatDelay(): String = toMinutes().let { minutes ->
        when {
            minutes == 0L -> "<1m"
            minutes == 1L -> "1m"
            minutes <= 5L -> "<5m"
            minutes <= 10L -> "<10m"
            minutes <= 30L -> "<30m"
            minutes <= 60L -> "<1h"
            minutes <= 120L -> "<2h"
            minutes <= 180L -> "<3h"
            minutes <= 240L -> "<4h"
            minutes <= 300L -> "<5h"
            minutes <= 720L -> "<12h"
            minutes <= 1440L -> "<1d"
            minutes <= 2880L -> "<2d"
            minutes <= 4320L -> "<3d"
            minutes <= 10080L -> "<1w"
            else -> ">1w"
        }
    }

    fun logUnexpectedError(city: City, throwable: Throwable?) {
        logFcmDbUpdate("error", city, null)
        // Network connection errors are still counted as an "error" update above, but they are not
        // reported as a worker download error.
        if (!com.welnotor.welnotor.Error.isNetworkConnectionError(throwable)) {
            Event.ERROR_WORKER_DOWNLOAD.log(throwable)
        }
    }

    fun logWtf(id: Int, city: City) {
        logFcmDbUpdate("wtf_$id", city, null)
    }

    /**
     * Constant names are used directly as the user-property keys, which is why they are lowercase.
     */
    enum class Property {
        city, downloaded, signature;

        fun sendValue(value: String) {
            Tracker.userProperties.setString(name, value)
        }

        companion object {
            fun updateDownloaded(downloaded: List<String>?) {
                // An absent or empty list is sent as the Long 0, not as a string.
                if (downloaded == null || downloaded.isEmpty()) {
                    Tracker.userProperties.setLong("downloaded", 0L)
                } else {
                    // Produces a count prefix and comma-separated entries, for example ["ab","cd"]
                    // gives "2:ab,cd". The result is then cut to at most 36 characters.
                    val value = downloaded.joinToString(",", "${downloaded.size}:")
                        .let {
                            if (it.length > 36) {
                                it.substring(0, 36)
                            } else {
                                it
                            }
                        }
                    Property.downloaded.sendValue(value)
                }
            }
        }
    }

    enum class Event : Events.Named {
        FCM,
        FCM_APP_UPDATE,
        CITIES_POPUP,
        ERROR_AD_INIT,
        ERROR_AD_NOT_READY,
        ERROR_AD_BANNER_LOAD,
        ERROR_AD_BANNER_SHOW,
        ERROR_AD_BANNER_LIFECYCLE,
        ERROR_API_LIST,
        ERROR_API_DOWNLOAD,
        ERROR_WORKER_DOWNLOAD,
        ERROR,
        RETRY,
        REFRESH
        ;

        /**
         * The constant's name is the reported event name, so renaming a constant changes what
         * analytics receives.
         */
        override fun eventName(): String = name

        fun log(vararg params: Any?) {
            Tracker.track(TrackedEvent(this, *params))
        }
    }
}
