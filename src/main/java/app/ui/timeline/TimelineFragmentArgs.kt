/*
 * Holds the timeline's navigation arguments, read back from the bundle that navigation passes.
 */
package app.ui.timeline

import android.os.Bundle
import androidx.navigation.NavArgs
import com.welnotor.welnotor.data.model.Route

/**
 * Arguments of the trip timeline: the route, its direction, the chosen stop and the trip's
 * minute at that stop.
 */
data class TimelineFragmentArgs(
    val route: Route,
    val directionCode: String,
    val stopCode: String,
    val selectedMinute: Int,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimelineFragmentArgs {
            // Set before reading so that the bundle can find the Route class when it unparcels it.
            bundle.classLoader = TimelineFragmentArgs::class.java.classLoader
            // The minute is stored under the key "minute" and, unlike the other three, is not
            // required: a missing key gives 0.
            @Suppress("DEPRECATION")
            return TimelineFragmentArgs(
                route = requireNotNull(bundle.getParcelable<Route>("route")) { "Required argument \"route\" is missing" },
                directionCode = requireNotNull(bundle.getString("directionCode")) { "Required argument \"directionCode\" is missing" },
                stopCode = requireNotNull(bundle.getString("stopCode")) { "Required argument \"stopCode\" is missing" },
                selectedMinute = bundle.getInt("minute"),
            )
        }
    }
}
