/*
 * Diffs day rows for the list adapter: a row keeps its identity by weekday, and a change to any
 * other field counts as changed content.
 */
package com.welnotor.welnotor.ui.home.stop.select

import androidx.recyclerview.widget.DiffUtil

object DayItemCallback : DiffUtil.ItemCallback<StopSelectState.DayItem>() {
    override fun areItemsTheSame(oldItem: StopSelectState.DayItem, newItem: StopSelectState.DayItem) =
        oldItem.day == newItem.day

    override fun areContentsTheSame(oldItem: StopSelectState.DayItem, newItem: StopSelectState.DayItem) =
        oldItem == newItem
}
