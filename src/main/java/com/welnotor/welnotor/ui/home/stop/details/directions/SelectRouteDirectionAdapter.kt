/*
 * Shows a list that mixes transport separator rows with route and direction rows, and a tap on a
 * route row passes its RouteWithDirectionGroup to onClick. getItemViewType maps Separator to 0 and
 * Model to 1. onCreateViewHolder inflates a binding for each of those same numbers, so the two
 * methods must stay in step. onBindViewHolder then casts each holder's binding by item kind, so a
 * mismatch in the codes would cause a wrong cast.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import color.ColorResolver
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.databinding.ItemSelectRouteDirectionBinding
import com.welnotor.welnotor.databinding.ItemTransportSeparatorBinding
import dev.chrisbanes.insetter.applyInsetter
import base.BaseListAdapter
import base.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.util.getRootContext

internal class SelectRouteDirectionAdapter(
    val onClick: (item: RouteWithDirectionGroup) -> Unit,
) : BaseListAdapter<SelectRouteDirectionAdapter.DirectionItem>(RouteDiffCallback) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DirectionItem.Separator -> 0
        is DirectionItem.Model -> 1
        else -> throw UnsupportedOperationException("Unknown item: ${getItem(position)}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when (type) {
        0 -> BaseViewHolder(parent, ItemTransportSeparatorBinding::inflate)
        1 -> BaseViewHolder(parent, ItemSelectRouteDirectionBinding::inflate)
        else -> throw UnsupportedOperationException("Can't handle such viewType: $type")
    }.apply {
        // Every row gets right padding equal to the navigation bar inset, which keeps its content
        // clear of a navigation bar on the right edge.
        itemView.applyInsetter {
            type(navigationBars = true) {
                padding(right = true)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns BaseViewHolder instances.
        holder as BaseViewHolder<*>
        when (val item = getItem(position)) {
            is DirectionItem.Model -> with(holder.binding as ItemSelectRouteDirectionBinding) {
                item.model.run {
                    val routeName = route.formatDisplayName

                    // The rounded background is tinted with the colour for the route's type using
                    // SRC_IN, which keeps the shape's alpha and replaces its colour. If
                    // getDrawable returns null, the background is set to null.
                    val routeBackground = ContextCompat
                        .getDrawable(getRootContext(), R.drawable.bg_view_rounded_8dp)
                        ?.apply {
                            val tintColor = ColorResolver.getRouteColor(route.type, getRootContext())
                            setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
                        }

                    text1.text = routeName
                    text1.background = routeBackground

                    text2.text = direction.name
                }
                // The listener is replaced on every bind, so a recycled row reports the item it
                // now shows and not the one it showed before.
                holder.itemView.setOnClickListener(RouteClickListener(item))
            }
            is DirectionItem.Separator -> with(holder.binding as ItemTransportSeparatorBinding) {
                // The separator text comes from the string resource of the transport type.
                val label = getRootContext().getString(item.type.nameRes)
                subtitle.text = label
            }
            else -> throw UnsupportedOperationException("Unknown item: $item")
        }
    }

    /**
     * Both subclasses are data classes, so RouteDiffCallback's content check compares all their
     * fields.
     */
    sealed class DirectionItem {

        data class Model(
            val model: RouteWithDirectionGroup,
        ) : DirectionItem()

        data class Separator(
            val type: Transport,
        ) : DirectionItem()
    }

    /**
     * This is an inner class so that it can reach the adapter's constructor callback, and it keeps
     * the Model bound at that moment.
     */
    private inner class RouteClickListener(
        private val item: DirectionItem.Model
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // The qualified call targets the adapter's onClick property rather than this
            // listener's own onClick method.
            this@SelectRouteDirectionAdapter.onClick(item.model)
        }
    }
}
