/*
 * Tells DiffUtil how to match old and new rows: stop rows by stop code plus header flag, message
 * rows with each other, and contents by equality.
 */
package com.welnotor.welnotor.ui.home.stop.all

import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.ui.home.stop.all.StopsAllAdapter.ListItem

object StopDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (oldItem is ListItem.StopItem && newItem is ListItem.StopItem) {
            // Including the header flag keeps a Header and a Regular row for the same stop as two
            // distinct items.
            return oldItem.stop.code == newItem.stop.code && oldItem.isHeader == newItem.isHeader
        } else if (oldItem is ListItem.MessageItem && newItem is ListItem.MessageItem) {
            // Any two message rows count as one item, so switching between empty and error rebinds
            // the row in place.
            return true
        } else {
            return false
        }
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem == newItem
    }
}
