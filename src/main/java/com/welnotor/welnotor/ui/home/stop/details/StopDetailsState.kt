/*
 * Holds what the stop details screen shows: the stop group, a load status, the stop (null until it
 * is known) and the pager's pages. Each Page pairs a title string with a factory that builds that
 * page's fragment for a stop group through withGroup.
 */
package com.welnotor.welnotor.ui.home.stop.details

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import by.shostko.statushandler.Status
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.ui.home.stop.details.board.BoardFragment
import com.welnotor.welnotor.ui.home.stop.details.directions.SelectRouteDirectionFragment

data class StopDetailsState(
    val stopGroup: String,
    val status: Status,
    val stop: Stop?,
    val pages: List<Page>,
) {

    /**
     * A page of the stop's pager; each page's fragment gets the stop group as its "group" argument.
     */
    enum class Page(@StringRes val titleRes: Int, val fragmentFactory: (String) -> Fragment) {
        /**
         * For example, BOARD with group "g" gives a BoardFragment whose arguments hold "group" =
         * "g".
         */
        BOARD(R.string.stop_details_page_board, { group -> BoardFragment().withGroup(group) }),
        ROUTES(R.string.stop_details_page_routes, { group -> SelectRouteDirectionFragment().withGroup(group) }),
    }
}

/**
 * Replaces any arguments the fragment already had and returns the same fragment, so it can be
 * chained right after a constructor.
 */
private fun Fragment.withGroup(group: String): Fragment = apply { arguments = bundleOf("group" to group) }
