package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.recyclerview.widget.DiffUtil

object TimetableDiffCallback : DiffUtil.ItemCallback<List<TimetableState.TimeItem>>() {

    /**
     * A row's contents are the same only when it has equal items in the same order.
     */
    override fun areContentsTheSame(
        oldItem: List<TimetableState.TimeItem>,
        newItem: List<TimetableState.TimeItem>,
    ): Boolean = oldItem.size == newItem.size &&
            oldItem.zip(newItem).all { it.first == it.second }

    /**
     * A row is the same hour row when its first time falls in the same hour. Two empty rows both
     * give null and count as the same.
     */
    override fun areItemsTheSame(
        oldItem: List<TimetableState.TimeItem>,
        newItem: List<TimetableState.TimeItem>,
    ): Boolean = oldItem.firstOrNull()?.time?.time?.hour ==
            newItem.firstOrNull()?.time?.time?.hour
}
