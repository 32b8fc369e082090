/*
 * Renders cities, each paired with a focused flag, as rows showing the name, a date or date range,
 * a download-state overlay and a click action. CityDiffCallback decides which rows change.
 * onCreateViewHolder builds rows with ItemCityInflater and applies CityInsetsBlock padding, and
 * onBindViewHolder fills them from the Item. Clicks go to clickListener with the row's City.
 */
package com.welnotor.welnotor.ui.city

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import base.BaseViewHolder
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.databinding.ItemCityBinding
import dev.chrisbanes.insetter.applyInsetter
import java.time.format.DateTimeFormatter
import app.util.getString

class CityAdapter(
    val clickListener: (City) -> Unit
) : BaseListAdapter<CityAdapter.Item>(CityDiffCallback) {

    data class Item(
        val city: City,
        val focused: Boolean
    )

    /**
     * The click lambda reads this flag at tap time, not at bind time, so changing it affects
     * already bound rows without rebinding them.
     */
    var selectionEnabled: Boolean = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as BaseViewHolder<ItemCityBinding>).binding.run {
            val city = item.city
            title.text = city.name
            // A dash-separated range of the downloaded and latest dates appears only when an
            // update exists and a downloaded date is known. Otherwise only the latest date is
            // shown.
            date.text = if (city.isUpdateAvailable && city.dateDownloaded != null) {
                getString(
                    R.string.format_months_dash_separated,
                    city.dateDownloaded.format(dateFormat),
                    city.dateLatest.format(dateFormat)
                )
            } else {
                city.dateLatest.format(dateFormat)
            }
            overlay.visibility = if (city.isDownloaded) View.VISIBLE else View.GONE
            // The drawable is set even while the overlay is hidden. An available update takes
            // precedence over the plain downloaded look.
            overlay.setImageResource(
                if (city.isUpdateAvailable) {
                    R.drawable.bg_city_update_available
                } else {
                    R.drawable.bg_city_downloaded
                }
            )
            // Rows are recycled, so both branches set the selected state and the listener. A
            // focused row clears its listener, so tapping the current city does nothing.
            if (item.focused) {
                root.isSelected = true
                root.setOnClickListener(null)
            } else {
                root.isSelected = false
                root.setOnClickListener {
                    if (selectionEnabled) {
                        clickListener(city)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = BaseViewHolder(parent, ItemCityInflater)
        holder.itemView.applyInsetter(CityInsetsBlock)
        return holder
    }

    companion object {

        /**
         * Formats the date as two-digit day, two-digit month and four-digit year, separated by
         * dots.
         */
        private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }
}
