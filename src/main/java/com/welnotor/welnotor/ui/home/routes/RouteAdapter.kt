/*
 * Shows route items in a RecyclerView either as a list or as a grid. The mutable isGridView flag
 * becomes view type 1 for grid or 0 for list, and onCreateViewHolder inflates the matching binding
 * for that type. A full bind fills in the name and a background tinted by route type; the list
 * layout also shows the selected direction. A partial bind with the CHANGE_DIRECTION payload only
 * refreshes and animates the direction text. Clicks go to the two callbacks passed in.
 */
package com.welnotor.welnotor.ui.home.routes

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.util.getRootContext
import base.BaseListAdapter
import base.BaseViewHolder
import color.ColorResolver
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.ItemRouteGridBinding
import com.welnotor.welnotor.databinding.ItemRouteListBinding
import com.welnotor.welnotor.ui.home.routes.RoutesState.Item
import dev.chrisbanes.insetter.applyInsetter

internal class RouteAdapter(
    private val onItemClick: (Item) -> Unit,
    private val onChangeDirectionClick: (Item) -> Unit,
    var isGridView: Boolean,
) : BaseListAdapter<Item>(ItemDiffCallback) {

    /**
     * Every position gets the same type, read from isGridView at the moment of the call.
     */
    override fun getItemViewType(position: Int): Int = if (isGridView) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast assumes that every holder comes from onCreateViewHolder below.
        holder as BaseViewHolder<*>
        val item = getItem(position)
        // Any other binding type is left unfilled and only receives the row click listener.
        when (val binding = holder.binding) {
            is ItemRouteListBinding -> binding.apply {
                val routeName = item.route.formatDisplayName
                name.text = routeName

                val selectedIndex = item.selection
                // This cannot go out of bounds, because the init block in RoutesState.Item
                // requires selection to be within directions.
                val direction = item.directions[selectedIndex].name
                this.direction.text = direction

                // The toggle is hidden for single-direction routes, but its listener is still
                // attached.
                changeDirection.isVisible = item.directions.size > 1
                changeDirection.setOnClickListener {
                    onChangeDirectionClick(item)
                }

                // list background drawable: active / inactive
                val backgroundId = if (item.isActive) R.drawable.bg_route_list_active else R.drawable.bg_route_list_inactive
                // If getDrawable returns null, the name ends up with no background. SRC_IN keeps
                // the drawable's active or inactive shape but paints it in the route type's color.
                name.background = ContextCompat.getDrawable(getRootContext(), backgroundId)?.apply {
                    val colorFilter = ColorResolver.getRouteColor(item.route.type, getRootContext())
                    setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
                }
            }
            is ItemRouteGridBinding -> binding.apply {
                // The grid uses the raw route name rather than formatDisplayName and shows no
                // direction.
                val routeName = item.route.name
                name.text = routeName

                // grid background drawable: active / inactive
                val backgroundId = if (item.isActive) R.drawable.bg_route_grid_active else R.drawable.bg_route_grid_inactive
                name.background = ContextCompat.getDrawable(getRootContext(), backgroundId)?.apply {
                    val colorFilter = ColorResolver.getRouteColor(item.route.type, getRootContext())
                    setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN)
                }
            }
            else -> Unit
        }

        // The listener captures this bind's item, so it must be set again whenever the item
        // changes.
        holder.binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        val viewBindingCreator: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
            if (viewType == 1) ItemRouteGridBinding::inflate else ItemRouteListBinding::inflate
        val viewHolder = BaseViewHolder(parent, viewBindingCreator)
        // This pads each row horizontally by the navigation bar and display cutout insets.
        viewHolder.itemView.applyInsetter {
            type(navigationBars = true, displayCutout = true) {
                padding(horizontal = true)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val binding = (holder as BaseViewHolder<*>).binding
        when {
            // only the selected direction changed: update its text and animate the change
            payloads.contains(CHANGE_DIRECTION) && binding is ItemRouteListBinding -> {
                val item = getItem(position)
                binding.apply {
                    // The listener is rebound here because the one from the full bind still holds
                    // the previous item and its old selection.
                    root.setOnClickListener { onItemClick(item) }
                    val selectedIndex = item.selection
                    val direction = item.directions[selectedIndex].name
                    this.direction.text = direction

                    // The animation alternates with the parity of the index: selection 1 uses the
                    // odd animation, while 0 or 2 uses the even one. Toggling between two
                    // directions therefore switches between both animations.
                    val animationId = if (selectedIndex % 2 == 1) {
                        R.anim.route_change_direction_odd
                    } else {
                        R.anim.route_change_direction_even
                    }
                    val animation = AnimationUtils.loadAnimation(getRootContext(), animationId)
                    changeDirection.startAnimation(animation)
                    val dAnimation = AnimationUtils.loadAnimation(getRootContext(), R.anim.route_direction_text)
                    this.direction.startAnimation(dAnimation)
                }
            }
            else -> {
                // Other payloads, and grid rows, are handed to the base adapter's payload
                // handling.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    companion object {
        /**
         * This is the payload value that the partial bind looks for to update only the direction.
         */
        const val CHANGE_DIRECTION = "DIRECTION"
    }
}
