/*
 * Shows a timetable where each list entry is a row of time items drawn as child views inside the
 * row's container, with rows compared by TimetableDiffCallback. On bind, the container's child
 * count is first matched to the row's item count by inflating or removing only the difference.
 * Each inflated child keeps its binding in its tag. The children are then filled from the items in
 * order, and the row's distinct notes are listed below them.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import base.BaseViewHolder
import app.util.getRootContext
import com.welnotor.welnotor.databinding.ItemTimelineBinding
import com.welnotor.welnotor.databinding.ItemTimetableBinding
import com.welnotor.welnotor.R
import dev.chrisbanes.insetter.applyInsetter

class TimetableAdapter(
    private val onClick: (TimetableState.TimeItem) -> Unit,
) : BaseListAdapter<List<TimetableState.TimeItem>>(TimetableDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(parent, ItemTimetableBinding::inflate).also {
            // Horizontal padding from the navigation bar insets keeps row content clear of side
            // navigation bars.
            it.itemView.applyInsetter { type(navigationBars = true) { padding(horizontal = true) } }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as BaseViewHolder<ItemTimetableBinding>) {
            val items = getItem(position)

            with(binding) {
                with(container) {
                    val inflater = LayoutInflater.from(getRootContext())
                    val size = childCount
                    val newSize = items.size
                    when {
                        // An empty row clears all children.
                        newSize == 0 && size > 0 -> {
                            removeAllViews()
                        }

                        // Surplus children are cut from the end: 5 children for 3 items removes 2
                        // views starting at index 3.
                        size > newSize -> {
                            removeViews(newSize, size - newSize)
                        }

                        // Missing children are inflated and appended: 2 children for 5 items adds
                        // 3. When the counts are equal, no branch runs and every child is reused.
                        newSize > size -> {
                            for (i in 1..(newSize - size)) {
                                val view = inflater.inflate(R.layout.item_timeline, this, false)
                                addView(view)
                                val titleView = view.findViewById<TextView?>(R.id.title)
                                val subtitleView = view.findViewById<TextView?>(R.id.subtitle)
                                // Checked before binding so a layout without a title or subtitle
                                // fails with the missing id's resource name.
                                if (titleView == null || subtitleView == null) {
                                    throw NullPointerException(
                                        "Missing required view with ID: " +
                                                view.resources.getResourceName(
                                                    if (titleView == null) {
                                                        R.id.title
                                                    } else {
                                                        R.id.subtitle
                                                    }
                                                )
                                    )
                                }
                                val itemBinding = ItemTimelineBinding.bind(view)
                                // The fill loop below reads this tag back from each child. Reused
                                // children keep the tag from when they were inflated.
                                view.tag = itemBinding
                            }
                        }
                    }
                }

                // At this point the child count equals items.size, so items[index] stays in range.
                container.children
                    .map { it.tag as ItemTimelineBinding }
                    .forEachIndexed { index, itemBinding ->
                        val item = items[index]
                        // The listener is replaced on each bind, so a reused child reports its
                        // current item.
                        itemBinding.subtitle.setOnClickListener { onClick(item) }
                        itemBinding.subtitle.isActivated = item.isActual
                        itemBinding.subtitle.text = item.time.formatTime(itemBinding.getRootContext())
                        val note = item.time.note
                        itemBinding.noteIndex.isVisible = note != null
                        // The marker shows the note's index after a star: index 2 gives *2.
                        itemBinding.noteIndex.text = note?.let { "*${it.index}" }
                    }

                // Notes shared by several items are listed once, keyed by index in first-seen
                // order, one per line.
                val notes = items.mapNotNull { it.time.note }.distinctBy { it.index }
                if (notes.isNotEmpty()) {
                    note.text = notes.joinToString("\n") { it.text }
                    note.isVisible = true
                } else {
                    // Text and visibility are both reset so a reused holder does not keep a
                    // previous row's notes.
                    note.text = null
                    note.isGone = true
                }
            }
        }
    }
}
