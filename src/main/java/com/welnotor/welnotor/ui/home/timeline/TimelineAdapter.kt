/*
 * Binds timeline items into rows: each row shows a name and formatted time, bold when selected,
 * plus an icon and connecting background chosen from the item's time offset and its place in the
 * list. A full bind goes through the two-argument onBindViewHolder, while a "TIME" payload from
 * ItemDiffCallback reruns bindIcons alone. Taps pass the bound item to onClick.
 */
package com.welnotor.welnotor.ui.home.timeline

import base.BaseListAdapter
import base.BaseViewHolder
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.R
import com.welnotor.welnotor.databinding.ItemTimelineBinding
import app.util.getRootContext
import dev.chrisbanes.insetter.applyInsetter

class TimelineAdapter(
    val onClick: (TimelineState.Item) -> Unit
) : BaseListAdapter<TimelineState.Item>(ItemDiffCallback) {

    /**
     * Horizontal padding from navigation bar and display cutout insets keeps row content clear of
     * them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemTimelineBinding> {
        return BaseViewHolder(parent, ItemTimelineBinding::inflate).apply {
            itemView.applyInsetter {
                type(navigationBars = true, displayCutout = true) { padding(horizontal = true) }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder<ItemTimelineBinding>
        val item = getItem(position)
        with(holder.binding) {
            title.text = item.name
            subtitle.text = item.time.formatTime(getRootContext())
            // Both branches set the typeface because a recycled holder may still carry bold from a
            // previously selected item.
            if (item.selected) {
                title.setTypeface(null, Typeface.BOLD)
                subtitle.setTypeface(null, Typeface.BOLD)
            } else {
                title.setTypeface(null, Typeface.NORMAL)
                subtitle.setTypeface(null, Typeface.NORMAL)
            }
            bindIcons(holder.binding, position, item)
            root.setOnClickListener { onClick(item) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as BaseViewHolder<ItemTimelineBinding>
        // Only a payload list holding "TIME" takes the icon-only path; anything else goes to the
        // superclass.
        if (payloads.contains("TIME")) {
            val item = getItem(position)
            bindIcons(holder.binding, position, item)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun bindIcons(binding: ItemTimelineBinding, position: Int, item: TimelineState.Item) {
        // The sign of diff picks the state: 0 is now, negative is past, positive is upcoming. For
        // example, diff -3 at position 0 of a longer list gives the done icon and the first_past
        // background.
        val isNow = item.time.diff == 0
        val isPast = item.time.diff < 0
        val iconRes = when {
            isNow -> R.drawable.ic_timeline_icon_now
            isPast -> R.drawable.ic_timeline_icon_done
            else -> R.drawable.ic_timeline_icon_next
        }
        // A single item gets no connecting line background
        val backgroundRes = when {
            itemCount == 1 -> 0
            else -> when (position) {
                0 -> if (isPast) R.drawable.ic_timeline_bg_first_past else R.drawable.ic_timeline_bg_first
                // Position 0 is matched first, so in a two-item list only position 1 gets a last
                // background; the now background appears only on middle rows.
                itemCount - 1 -> if (isPast) R.drawable.ic_timeline_bg_last_past else R.drawable.ic_timeline_bg_last
                else -> when {
                    isNow -> R.drawable.ic_timeline_bg_now
                    isPast -> R.drawable.ic_timeline_bg_center_past
                    else -> R.drawable.ic_timeline_bg_center_next
                }
            }
        }
        with(binding) {
            listOf(title, subtitle).forEach { it.isActivated = !isPast }
            icon.apply {
                setBackgroundResource(backgroundRes)
                setImageResource(iconRes)
            }
        }
    }
}
