/*
 * Wraps the arguments of the global action to the trip timeline in a NavDirections that a
 * NavController can navigate with. The constructor and the data class are private, so the
 * companion's factory is the only way to build one. The action id and the Bundle are built anew on
 * each read.
 */
package com.welnotor.welnotor.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Route

/**
 * The home graph's global action to the trip timeline.
 */
class HomeFragmentDirections private constructor() {

    /**
     * Because this is a data class, two directions with equal route, codes and minute compare
     * equal.
     */
    private data class GlobalActionRouteDirectionTimeline(
        val route: Route,
        val directionCode: String,
        val stopCode: String,
        val minute: Int,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.global_action_route_direction_timeline

        override val arguments: Bundle
            get() = Bundle().apply {
                // The receiving side looks each value up by these keys, so renaming one there or
                // here leaves that argument missing; putParcelable needs Route to be Parcelable.
                putParcelable("route", route)
                putString("directionCode", directionCode)
                putString("stopCode", stopCode)
                putInt("minute", minute)
            }
    }

    companion object {
        /**
         * The return type is the NavDirections interface, so callers never see the private class.
         */
        fun globalActionRouteDirectionTimeline(
            route: Route,
            directionCode: String,
            stopCode: String,
            minute: Int,
        ): NavDirections = GlobalActionRouteDirectionTimeline(route, directionCode, stopCode, minute)
    }
}
