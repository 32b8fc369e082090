package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.recyclerview.widget.DiffUtil

object TimetableDiffCallback : DiffUtil.ItemCallback<List<TimetableState.TimeItem>>() {

    /**
     * Rows match only when they have equal length and equal items in the same order.
     */
    override fun areItemsTheSame(
        oldItem: List<TimetableState.TimeItem>,
        newItem: List<TimetableState.TimeItem>,
    ): Boolean = oldItem.size == newItem.size &&
            oldItem.zip(newItem).all { it.first == it.second }

    /**
     * Contents are compared only by the hour of the first time. Two empty rows both give null and
     * count as equal.
     */
    override fun areContentsTheSame(
        oldItem: List<TimetableState.TimeItem>,
        newItem: List<TimetableState.TimeItem>,
    ): Boolean = oldItem.firstOrNull()?.time?.time?.hour ==
            newItem.firstOrNull()?.time?.time?.hour
}
