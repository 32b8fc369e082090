/*
 * Supplies a ViewPager2 with one fragment per page, each built by the page's fragmentFactory from
 * the stop group. submitPages diffs the held list against the new one, replaces the list, then
 * sends the change events to this adapter, either through LastEventDataObserver with the given
 * onLastEvent callback or directly through AdapterListUpdateCallback.
 */
package com.welnotor.welnotor.ui.home.stop.details

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsState.Page
import ui.stopdetails.AdapterUpdateCallback
import ui.stopdetails.LastEventDataObserver

/**
 * Adapter which displays individual pages.
 */
class PagesAdapter(parent: StopDetailsFragment, val stopGroup: String) :
    FragmentStateAdapter(parent) {

    var pages = listOf<Page>()

    override fun createFragment(position: Int): Fragment {
        return pages[position].fragmentFactory(stopGroup)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    fun submitPages(pages: List<Page>, onLastEvent: (() -> Unit)?) {
        // The diff runs before the list is swapped so it can read the old pages; the swap happens
        // before dispatch so that getItemCount already gives the new size when notifications
        // arrive.
        val result = DiffUtil.calculateDiff(PagesDiffCallback(this.pages, pages))
        this.pages = pages
        if (onLastEvent != null) {
            result.dispatchUpdatesTo(
                LastEventDataObserver(
                    AdapterUpdateCallback(this),
                    onLastEvent
                )
            )
        } else {
            result.dispatchUpdatesTo(
                AdapterListUpdateCallback(
                    this
                )
            )
        }
    }
}
