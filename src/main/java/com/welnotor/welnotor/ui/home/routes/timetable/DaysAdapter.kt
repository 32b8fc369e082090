/*
 * Shows one cell per day of the week. The list is filled once at construction, with the day equal
 * to initialSelectedDay marked as selected. Each bind maps the item's selected, enabled and
 * shifted flags onto the cell and passes taps to onClick. Later lists arrive through submitList
 * and are matched by DayItemDiffCallback. SpacingItemDecoration adds a left gap before every cell
 * except the first.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import base.BaseViewHolder
import app.util.getRootContext
import app.util.getStringArray
import androidx.core.content.ContextCompat
import com.welnotor.welnotor.databinding.ItemDayBinding
import com.welnotor.welnotor.R
import java.time.DayOfWeek

class DaysAdapter(
    initialSelectedDay: DayOfWeek?,
    val onClick: (TimetableState.DayItem) -> Unit
) : BaseListAdapter<TimetableState.DayItem>(DayItemDiffCallback) {

    init {
        // DayOfWeek.values() runs from MONDAY to SUNDAY, so the list always starts with seven
        // items, and a null initialSelectedDay leaves none of them selected.
        DayOfWeek.values().map {
            TimetableState.DayItem(it, it == initialSelectedDay, true, false)
        }.also { submitList(it) }
    }

    override fun getItemId(position: Int): Long {
        // Ids are the ISO day numbers, 1 for MONDAY to 7 for SUNDAY, so they are unique within the
        // list.
        return getItem(position).day.value.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ItemDayBinding> {
        return BaseViewHolder(parent, ItemDayBinding::inflate)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as BaseViewHolder<ItemDayBinding>
        val current = getItem(position)
        val binding = holder.binding
        binding.dayView.isSelected = current.selected
        binding.dayView.isEnabled = current.enabled
        // Both branches set the background and the text color, so a recycled view never keeps the
        // styling of the day it showed before.
        if (current.shifted) {
            binding.dayLabel.setBackgroundResource(R.drawable.bg_timetable_day_circle_shifted)
            binding.dayLabel.setTextColor(
                ContextCompat.getColorStateList(binding.getRootContext(), R.color.timetable_day_text_shifted)
            )
        } else {
            binding.dayLabel.setBackgroundResource(R.drawable.bg_timetable_day_circle_normal)
            binding.dayLabel.setTextColor(
                ContextCompat.getColorStateList(binding.getRootContext(), R.color.timetable_day_text_normal)
            )
        }
        // day.value runs from 1 to 7, so MONDAY reads index 0 and SUNDAY reads index 6; the array
        // needs at least seven entries.
        binding.dayLabel.text = binding.getStringArray()[current.day.value - 1]
        binding.dayView.setOnClickListener { onClick(current) }
    }

    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        val spacing = context.resources.getDimensionPixelSize(
            R.dimen.timetable_days_item_spacing
        )

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // A child with no adapter position gets NO_POSITION (-1), so it also receives the
            // spacing.
            outRect.left = when (parent.getChildAdapterPosition(view)) {
                0 -> 0
                else -> spacing
            }
        }
    }
}
