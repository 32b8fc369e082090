package com.welnotor.welnotor.ui.home.stop.details.directions

import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.ui.home.stop.details.directions.SelectRouteDirectionAdapter.DirectionItem

internal object RouteDiffCallback : DiffUtil.ItemCallback<DirectionItem>() {
    override fun areContentsTheSame(
        oldItem: DirectionItem,
        newItem: DirectionItem
    ): Boolean {
        // Relies on data class equality, so any field change redraws the row in place.
        return oldItem == newItem
    }

    // Same item when the separator transport matches, or the route and direction group match
    override fun areItemsTheSame(
        oldItem: DirectionItem,
        newItem: DirectionItem
    ): Boolean = when {
        // A separator never matches a route row, so switching kinds gives a remove plus an insert.
        oldItem is DirectionItem.Separator && newItem is DirectionItem.Separator -> {
            oldItem.type == newItem.type
        }
        // Route type, route code and direction group form the row identity, so a changed name or
        // direction label counts as new content.
        oldItem is DirectionItem.Model && newItem is DirectionItem.Model -> {
            with(oldItem.model) {
                route.type == newItem.model.route.type &&
                        route.code == newItem.model.route.code &&
                        direction.group == newItem.model.direction.group
            }
        }
        else -> false
    }
}
