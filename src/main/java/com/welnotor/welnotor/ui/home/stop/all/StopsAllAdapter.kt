/*
 * Shows stop rows and message rows in a RecyclerView, built on a list adapter that diffs with
 * StopDiffCallback. The number from getItemViewType picks the binding in onCreateViewHolder, and
 * onBindViewHolder casts the binding back to the matching type. Taps reach the owner through the
 * onClick and onStarClick lambdas, which the two listener classes call.
 */
package com.welnotor.welnotor.ui.home.stop.all

import android.view.ViewGroup
import androidx.annotation.StringRes
import base.BaseListAdapter
import base.BaseViewHolder
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.databinding.ItemStopAllBinding
import com.welnotor.welnotor.databinding.ItemTransportSeparatorBinding
import dev.chrisbanes.insetter.applyInsetter
import androidx.recyclerview.widget.RecyclerView
import app.util.setTextOrHide
import com.welnotor.welnotor.R

class StopsAllAdapter(
    val onClick: (Stop) -> Unit,
    val onStarClick: (Stop) -> Unit,
) : BaseListAdapter<StopsAllAdapter.ListItem>(StopDiffCallback) {

    sealed class ListItem {

        /**
         * The subclass fixes isHeader, so Header always carries true and Regular false; the diff
         * callback compares this flag.
         */
        sealed class StopItem(open val stop: Stop, val isHeader: Boolean) : ListItem() {

            data class Header(override val stop: Stop) : StopItem(stop, isHeader = true)

            data class Regular(override val stop: Stop) : StopItem(stop, isHeader = false)
        }

        sealed class MessageItem(@StringRes val textRes: Int) : ListItem() {
            object EmptyMessageItem : MessageItem(R.string.stops_all_section_all)

            object ErrorMessageItem : MessageItem(R.string.stops_all_section_favorites)
        }
    }

    /**
     * Stop rows are type 0 and message rows type 1; onCreateViewHolder reads these same numbers.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is ListItem.StopItem -> 0
            is ListItem.MessageItem -> 1
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BaseViewHolder(
            parent = parent,
            create = when (viewType) {
                // Any type other than 1 inflates the stop row layout.
                1 -> ItemTransportSeparatorBinding::inflate
                else -> ItemStopAllBinding::inflate
            }
        ).apply {
            // Every row, stop or message, gets vertical margins from the status bar inset.
            itemView.applyInsetter {
                type(statusBars = true) { margin(vertical = true) }
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as BaseViewHolder<*>) {
            when (val item = getItem(position)) {
                is ListItem.StopItem -> {
                    // If the holder's binding is not a stop row binding, the method returns here
                    // and nothing is set.
                    with(binding as? ItemStopAllBinding ?: return) {
                        // A header row is never activated as a whole, so only its star marks a
                        // favorite: a favorite Header gives root false and star true.
                        root.isActivated = !item.isHeader && item.stop.isFavorite
                        star.isActivated = item.stop.isFavorite

                        name.text = item.stop.name
                        description.setTextOrHide(item.stop.description)

                        // New listeners are set on each bind, so a recycled view reports the stop
                        // it currently shows.
                        root.setOnClickListener(StopClickListener(this@StopsAllAdapter, item))
                        star.setOnClickListener(StarClickListener(this@StopsAllAdapter, item))
                    }
                }
                is ListItem.MessageItem -> {
                    (binding as? ItemTransportSeparatorBinding)
                        ?.subtitle
                        ?.setText(item.textRes)
                }
            }
        }
    }
}
