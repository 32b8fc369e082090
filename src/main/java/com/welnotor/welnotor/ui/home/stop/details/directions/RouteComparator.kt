package com.welnotor.welnotor.ui.home.stop.details.directions

import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup

/**
 * Orders routes by the first integer in their names (moved here from mode 1 of app/ads/RouteComparator,
 * an SDK file); names without a number come first.
 */
class RouteComparator : Comparator<RouteWithDirectionGroup> {
    override fun compare(firstValue: RouteWithDirectionGroup, secondValue: RouteWithDirectionGroup): Int =
        compareValues(
            Route.RouteNumberParser.parseFirstInt(firstValue.route.name),
            Route.RouteNumberParser.parseFirstInt(secondValue.route.name),
        )
}
