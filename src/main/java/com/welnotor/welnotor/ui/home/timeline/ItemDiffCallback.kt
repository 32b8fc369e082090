/*
 * Tells the list differ how timeline rows compare: rows are the same when their code matches,
 * unchanged when every field is equal, and a change confined to time yields a "TIME" payload that
 * TimelineAdapter uses to redraw only the icons.
 */
package com.welnotor.welnotor.ui.home.timeline

import androidx.recyclerview.widget.DiffUtil

object ItemDiffCallback : DiffUtil.ItemCallback<TimelineState.Item>() {
    override fun areItemsTheSame(oldItem: TimelineState.Item, newItem: TimelineState.Item): Boolean = oldItem.code == newItem.code
    override fun areContentsTheSame(oldItem: TimelineState.Item, newItem: TimelineState.Item): Boolean = oldItem == newItem
    // Only the time changed: lets the adapter refresh the icons without a full rebind
    override fun getChangePayload(oldItem: TimelineState.Item, newItem: TimelineState.Item): Any? = when {
        oldItem.code == newItem.code &&
            oldItem.group == newItem.group &&
            oldItem.name == newItem.name &&
            oldItem.selected == newItem.selected &&
            oldItem.time != newItem.time -> "TIME"
        else -> null
    }
}
