/*
 * Lists the one-off actions the favorites screen can request: navigating to a stop or timetable,
 * and showing remove, removed or ghost prompts for a stop or another item.
 */
package com.welnotor.welnotor.ui.home.favorites

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route

sealed class FavoritesEvent {
    data class NavigateToStop(val stopGroup: String) : FavoritesEvent()

    data class NavigateToTimetable(
        val route: Route,
        val direction: DirectionInfo,
        val stopCode: String,
    ) : FavoritesEvent()

    data class ShowRemoveQuestion(val id: Int, val isStop: Boolean) : FavoritesEvent()

    data class ShowRemovedMessage(val id: Int, val isStop: Boolean) : FavoritesEvent()

    data class ShowGhostQuestion(val id: Int, val isStop: Boolean) : FavoritesEvent()
}
