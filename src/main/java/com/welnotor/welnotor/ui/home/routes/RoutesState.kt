/*
 * Holds the routes screen state as a parcelable value: load status, route items and list-or-grid
 * mode. By default it is an initial status, an empty list and list mode.
 */
package com.welnotor.welnotor.ui.home.routes

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoutesState(
    val status: Status = Status.Initial,
    val list: List<Item> = emptyList(),
    val isGridView: Boolean = false,
) : Parcelable {

    @Parcelize
    data class Item(
        val route: Route,
        val directions: List<DirectionInfo>,
        val selection: Int,
        val isActive: Boolean,
    ) : Parcelable {
        /**
         * A selection outside directions throws IllegalArgumentException. For example, with two
         * directions a selection of 2 fails. With an empty directions list every selection fails.
         */
        init {
            require(selection in directions.indices) {
                "Incorrect selection: $selection, but route $route has only ${directions.size} active directions"
            }
        }
    }
}
