/*
 * Shows the seven weekdays as chips in a RecyclerView and reports taps through the onClick
 * callback. The list is seeded once from DayOfWeek at construction; later states arrive through
 * submitList from outside and are diffed by DayItemCallback. Each bind styles a chip from its
 * item's selected, enabled and shifted flags, and the nested decoration spaces the chips apart
 * horizontally.
 */
package com.welnotor.welnotor.ui.home.stop.select

import base.BaseListAdapter
import base.BaseViewHolder
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.R
import androidx.core.content.ContextCompat
import app.util.getRootContext
import app.util.getStringArray
import com.welnotor.welnotor.databinding.ItemDayBinding
import java.time.DayOfWeek

class DaysAdapter(
    private val onClick: (StopSelectState.DayItem) -> Unit
) : BaseListAdapter<StopSelectState.DayItem>(DayItemCallback) {

    init {
        submitList(DayOfWeek.values().map { day ->
            StopSelectState.DayItem(day = day, selected = day == null, enabled = true, shifted = false)
        })
    }

    /**
     * Uses the weekday number (1 for Monday to 7 for Sunday) as the row id, which stays unique
     * across the seven days.
     */
    override fun getItemId(position: Int) = getItem(position).day.value.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds holders with an
        // ItemDayBinding.
        holder as BaseViewHolder<ItemDayBinding>
        with(holder.binding) {
            val dayItem = getItem(position)
            dayView.isSelected = dayItem.selected
            dayView.isEnabled = dayItem.enabled
            if (dayItem.shifted) {
                dayLabel.setBackgroundResource(R.drawable.bg_oval_accent)
                dayLabel.setTextColor(ContextCompat.getColorStateList(getRootContext(), R.color.black))
            } else {
                dayLabel.setBackgroundResource(R.drawable.bg_oval_input)
                dayLabel.setTextColor(ContextCompat.getColorStateList(getRootContext(), R.color.text_primary))
            }
            // day.value starts at 1, so Monday reads index 0 of the label array and Sunday reads
            // index 6.
            dayLabel.text = getStringArray()[dayItem.day.value - 1]
            // The listener captures the item from this bind, so a tap reports the item last bound
            // to this row.
            dayView.setOnClickListener { onClick(dayItem) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(parent, ItemDayBinding::inflate)
    }

    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_normal)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the row at adapter position 0 gets no left gap, so the chips are separated
            // without an indent before the first one.
            outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else spacing
        }
    }
}
