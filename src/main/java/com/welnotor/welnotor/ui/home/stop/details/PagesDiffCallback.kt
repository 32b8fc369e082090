/*
 * Compares two page lists by reference identity for both the item check and the content check, so
 * a page counts as unchanged only when the very same instance sits in both lists; sizes come
 * straight from the lists.
 */
package com.welnotor.welnotor.ui.home.stop.details

import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsState.Page

/**
 * DiffUtil callback for setting up adapter data.
 */
class PagesDiffCallback(
    val oldPages: List<Page>,
    val newPages: List<Page>,
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The content check below repeats this test, so matched pages never yield change events,
        // only inserts, removes and moves.
        return oldPages[oldItemPosition] === newPages[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldPages[oldItemPosition] === newPages[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldPages.size
    }

    override fun getNewListSize(): Int {
        return newPages.size
    }
}
