/*
 * Screen events: opened, dismissed, navigation to a stop group, and an unfavorite message by id.
 */
package com.welnotor.welnotor.ui.home.stop.all

sealed class StopsAllEvent {

    object Opened : StopsAllEvent()

    object Dismissed : StopsAllEvent()

    data class NavigateToStop(val group: String) : StopsAllEvent()

    data class UnfavoriteMessage(
        val id: Int,
    ) : StopsAllEvent()
}
