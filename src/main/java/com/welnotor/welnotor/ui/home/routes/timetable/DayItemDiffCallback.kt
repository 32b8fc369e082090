/*
 * Tells the list differ how day items match: an item keeps its identity across updates by its day
 * alone, and is rebound whenever any of its fields changes.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.recyclerview.widget.DiffUtil

object DayItemDiffCallback : DiffUtil.ItemCallback<TimetableState.DayItem>() {
    override fun areContentsTheSame(
        oldItem: TimetableState.DayItem,
        newItem: TimetableState.DayItem
    ) = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: TimetableState.DayItem,
        newItem: TimetableState.DayItem
    ) = oldItem.day == newItem.day
}
