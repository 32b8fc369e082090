/*
 * Tells DiffUtil how to match favorites rows between two submitted lists: directions and stops by
 * model id, transport separators by type code, and the stop separator as a singleton. Contents are
 * compared by data class equality. A direction whose only difference is its time gets the "TIME"
 * payload. That string must equal the adapter's private DIRECTION_PAYLOAD, or time-only changes
 * fall back to a full rebind.
 */
package com.welnotor.welnotor.ui.home.favorites

import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.DirectionItem
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.SeparatorItem.StopSeparatorItem
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.SeparatorItem.TransportSeparatorItem
import com.welnotor.welnotor.ui.home.favorites.FavoritesAdapter.Item.StopItem

object FavoriteDiffCallback : DiffUtil.ItemCallback<FavoritesAdapter.Item>() {
    override fun areContentsTheSame(
        oldItem: FavoritesAdapter.Item,
        newItem: FavoritesAdapter.Item,
    ) = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: FavoritesAdapter.Item,
        newItem: FavoritesAdapter.Item,
    ): Boolean {
        return when {
            oldItem is DirectionItem && newItem is DirectionItem -> {
                oldItem.model.id == newItem.model.id
            }
            oldItem is StopItem && newItem is StopItem -> {
                oldItem.model.id == newItem.model.id
            }
            oldItem is TransportSeparatorItem && newItem is TransportSeparatorItem -> {
                oldItem.type.code == newItem.type.code
            }
            // StopSeparatorItem is an object, so reference equality is enough; any pair of
            // different kinds falls through to false.
            oldItem === StopSeparatorItem && newItem === StopSeparatorItem -> {
                true
            }
            else -> false
        }
    }

    /**
     * Only the departure time of a direction changed: the adapter rebinds just the time.
     */
    override fun getChangePayload(
        oldItem: FavoritesAdapter.Item,
        newItem: FavoritesAdapter.Item,
    ): Any? = if (oldItem is DirectionItem && newItem is DirectionItem && oldItem.copy(time = newItem.time) == newItem) "TIME" else null
}
