/*
 * A one-shot event from the routes screen that asks to open a route in a chosen direction.
 */
package com.welnotor.welnotor.ui.home.routes

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route

sealed class RoutesEvent {
    data class NavigateToRoute(val route: Route, val direction: DirectionInfo) : RoutesEvent()
}
