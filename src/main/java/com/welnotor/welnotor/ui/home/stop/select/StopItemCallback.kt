/*
 * Diffs stop rows for the stop adapter: rows match by stop code, and their contents match only
 * when the whole items are equal.
 */
package com.welnotor.welnotor.ui.home.stop.select

import androidx.recyclerview.widget.DiffUtil

object StopItemCallback : DiffUtil.ItemCallback<StopSelectState.StopItem>() {
    override fun areItemsTheSame(oldItem: StopSelectState.StopItem, newItem: StopSelectState.StopItem) =
        oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: StopSelectState.StopItem, newItem: StopSelectState.StopItem) =
        oldItem == newItem
}
