/*
 * Parcelable state for a stop's departure board, holding the load status and the rows BoardAdapter
 * shows.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import android.os.Parcelable
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Time
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class BoardState(
    val status: Status = Status.Initial,
    val list: List<Item> = emptyList(),
    val city: String? = null,
    val backward: Int = 0,
    val forward: Int = 0,
) : Parcelable {

    /**
     * Data-class equality is what ItemDiffCallback uses for contents, so a change in any field,
     * isNearest included, counts as changed.
     */
    @Parcelize
    data class Item(
        val route: Route,
        val direction: DirectionInfo,
        val stopCode: String,
        val time: Time,
        val isNearest: Boolean,
    ) : Parcelable
}
