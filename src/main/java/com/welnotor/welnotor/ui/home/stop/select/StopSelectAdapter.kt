/*
 * Binds stop rows that show each stop's name and next arrival, and reports a tap on a row through
 * onClick. Rows are diffed by StopItemCallback. A missing arrival time shows a fallback text;
 * otherwise the time and its diff are formatted with the root context. Whether the diff text is
 * bold depends on the row above, so each row's styling reads its neighbour from the current list.
 */
package com.welnotor.welnotor.ui.home.stop.select

import base.BaseListAdapter
import base.BaseViewHolder
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.R
import app.util.getRootContext
import com.welnotor.welnotor.databinding.ItemStopSelectBinding

class StopSelectAdapter(
    private val onClick: (StopSelectState.StopItem) -> Unit
) : BaseListAdapter<StopSelectState.StopItem>(StopItemCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder<ItemStopSelectBinding>
        with(holder.binding) {
            val stopItem = getItem(position)
            container.setOnClickListener { onClick(stopItem) }
            name.text = stopItem.name
            val time = stopItem.time
            // A null time means no arrival can be shown, so the diff label is hidden rather than
            // left with stale text from a recycled row.
            if (time == null) {
                this.time.setText(R.string.incorrect_next_arrival)
                timeDiff.isVisible = false
            } else {
                this.time.text = time.formatTime(getRootContext())

                timeDiff.text = time.formatDiff(getRootContext())
                timeDiff.isVisible = true

                // Example: diff 0 on any row, or diff 1 on the first row, is bold; otherwise a row
                // with diff 3 under a row with diff 5 is bold, while diff 4 under diff 2 stays
                // normal.
                val typeface = if (time.diff == 0 || (position == 0 && time.diff == 1)) {
                    Typeface.BOLD
                } else {
                    // bold next arrival
                    val nextTime = if (position > 0) getItem(position - 1).time else null
                    if (nextTime != null && nextTime.diff > time.diff) {
                        Typeface.BOLD
                    } else {
                        Typeface.NORMAL
                    }
                }
                // Both branches set a style, so a recycled row does not keep the bold from an
                // earlier bind.
                timeDiff.typeface = Typeface.create(timeDiff.typeface, typeface)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows take no padding from the insets; the list itself is padded.
        return BaseViewHolder(parent, ItemStopSelectBinding::inflate)
    }
}
