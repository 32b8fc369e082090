/*
 * Tells RecyclerView's DiffUtil how to compare RoutesState.Item rows. Two rows are the same item
 * when their route codes match, and the same content only when the items are fully equal.
 */
package com.welnotor.welnotor.ui.home.routes

import androidx.recyclerview.widget.DiffUtil

object ItemDiffCallback : DiffUtil.ItemCallback<RoutesState.Item>() {

    override fun areContentsTheSame(oldItem: RoutesState.Item, newItem: RoutesState.Item): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: RoutesState.Item, newItem: RoutesState.Item): Boolean {
        return oldItem.route.code == newItem.route.code
    }

    // Payload only when nothing but the selected direction changed
    override fun getChangePayload(
        oldItem: RoutesState.Item,
        newItem: RoutesState.Item
    ): Any? {
        return when {
            oldItem.route != newItem.route -> null
            oldItem.directions != newItem.directions -> null
            oldItem.isActive != newItem.isActive -> null
            // This line is reached only when the route, directions and isActive already match, so
            // returning "DIRECTION" lets the bound row do a partial update.
            oldItem.selection != newItem.selection -> "DIRECTION"
            else -> null
        }
    }
}
