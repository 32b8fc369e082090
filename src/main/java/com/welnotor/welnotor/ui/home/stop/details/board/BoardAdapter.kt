/*
 * Shows the departure rows of a stop's board in a RecyclerView and passes a tapped row to onClick.
 * A full bind sets the click listener, the tinted route badge, the direction and the type icon,
 * then calls bindItem for the time-dependent views. When ItemDiffCallback reports only a time
 * change, the payload path reruns just bindItem and leaves the badge and icon as they are.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import base.BaseListAdapter
import base.BaseViewHolder
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.util.getRootContext
import color.ColorResolver
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.ItemBoardBinding
import com.welnotor.welnotor.ui.home.stop.details.board.BoardState.Item
import dev.chrisbanes.insetter.applyInsetter

internal class BoardAdapter(private val onClick: (Item) -> Unit) :
    BaseListAdapter<Item>(ItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row's horizontal padding follows the navigation bar insets, so content is not drawn
        // under a side navigation bar.
        return BaseViewHolder(parent, ItemBoardBinding::inflate).apply {
            itemView.applyInsetter {
                type(navigationBars = true) {
                    padding(horizontal = true)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // A payload list containing PAYLOAD_TIME means only time fields changed, so bindItem is
        // enough. An empty list, or any other payload, is handed to the superclass.
        if (payloads.contains(PAYLOAD_TIME)) {
            val item = getItem(position)
            holder.boardBinding.bindItem(item)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.boardBinding) {
            // The lambda captures this bind's item. A payload-only bind does not replace it, so
            // the listener keeps the item from the last full bind.
            root.setOnClickListener {
                onClick(item)
            }
            routeText.text = item.route.formatDisplayName
            // If getDrawable returns null, the background is set to null. SRC_IN tints the badge
            // shape with the route type's colour.
            routeText.background = ContextCompat.getDrawable(getRootContext(), R.drawable.ic_badge)
                ?.apply {
                    setColorFilter(
                        ColorResolver.getRouteColor(item.route.type, getRootContext()),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            directionText.text = item.direction.name
            icon.setImageDrawable(
                ContextCompat.getDrawable(getRootContext(), item.route.type.iconRes)
                    ?.apply {
                        setColorFilter(
                            ColorResolver.getRouteColor(item.route.type, getRootContext()),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
            )

            bindItem(item)
        }
    }

    /**
     * Assumes every holder came from onCreateViewHolder above with an ItemBoardBinding; any other
     * holder throws ClassCastException.
     */
    private val RecyclerView.ViewHolder.boardBinding get() = (this as BaseViewHolder<*>).binding as ItemBoardBinding

    /**
     * Runs on both full and payload binds. Alpha is reassigned on every call because rows are
     * recycled: a diff of -3 gives 0.5, while a diff of 0 or 5 gives 1, which restores a reused
     * row.
     */
    private fun ItemBoardBinding.bindItem(item: Item) {
        val alpha = if (item.time.diff < 0) 0.5f else 1f
        // Past departures are dimmed, except for the route icon
        root.children.filter { it.id != R.id.icon }.forEach {
            it.alpha = alpha
        }
        timeText.text = item.time.formatTime(getRootContext())
        diffText.text = item.time.formatDiff(getRootContext())
        // Setting NORMAL when not nearest clears bold left over from a recycled row.
        diffText.typeface = Typeface.create(diffText.typeface, if (item.isNearest) Typeface.BOLD else Typeface.NORMAL)
    }

    companion object {
        /**
         * Returned by ItemDiffCallback.getChangePayload and matched in the payload bind.
         */
        const val PAYLOAD_TIME = "TIME"
    }
}
