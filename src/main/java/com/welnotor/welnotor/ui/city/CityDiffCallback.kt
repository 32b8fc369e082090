/*
 * Rows are the same item when their city codes match. Contents match only when the whole Item is
 * equal, which includes the focused flag.
 */
package com.welnotor.welnotor.ui.city

import androidx.recyclerview.widget.DiffUtil

object CityDiffCallback : DiffUtil.ItemCallback<CityAdapter.Item>() {

    override fun areItemsTheSame(oldItem: CityAdapter.Item, newItem: CityAdapter.Item): Boolean = oldItem.city.code == newItem.city.code

    override fun areContentsTheSame(oldItem: CityAdapter.Item, newItem: CityAdapter.Item): Boolean = oldItem == newItem
}
