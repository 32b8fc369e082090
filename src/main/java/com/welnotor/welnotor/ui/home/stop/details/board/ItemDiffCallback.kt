/*
 * Tells DiffUtil which departure rows are the same row and what changed in them, so BoardAdapter
 * can redraw only the time when that is enough.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import androidx.recyclerview.widget.DiffUtil

internal object ItemDiffCallback : DiffUtil.ItemCallback<BoardState.Item>() {

    override fun areContentsTheSame(oldItem: BoardState.Item, newItem: BoardState.Item): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: BoardState.Item, newItem: BoardState.Item): Boolean {
        // A row is identified by route, direction and scheduled minute, so two departures of one
        // route a minute apart are separate rows.
        return oldItem.route.city == newItem.route.city &&
                oldItem.route.type == newItem.route.type &&
                oldItem.route.code == newItem.route.code &&
                oldItem.direction.code == newItem.direction.code &&
                oldItem.time.totalMinutes == newItem.time.totalMinutes
    }

    override fun getChangePayload(oldItem: BoardState.Item, newItem: BoardState.Item): Any? {
        return when {
            // A route or direction change returns null, which forces a full rebind. Any change
            // with neither a route, direction nor time difference, such as isNearest alone, also
            // returns null.
            oldItem.route != newItem.route || oldItem.direction != newItem.direction -> null
            oldItem.time != newItem.time -> BoardAdapter.PAYLOAD_TIME
            else -> null
        }
    }
}
