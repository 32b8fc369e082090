/*
 * Toolbar menu handler that turns the favorite and show-options items into view model calls and
 * returns true for them.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R

class ToolbarMenuListener(
    private val fragment: TimetableFragment,
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = with(fragment) {
        when (item.itemId) {
            R.id.action_favorite -> {
                viewModel.onFavoriteToggle()
                return true
            }

            R.id.action_timetable_show_options -> {
                viewModel.onDaysVisibilityClick()
                return true
            }

            else -> {}
        }
        // Any other item returns false, leaving that click unhandled here.
        false
    }
}
