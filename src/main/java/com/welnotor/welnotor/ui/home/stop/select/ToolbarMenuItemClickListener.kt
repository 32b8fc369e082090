/*
 * Handles toolbar menu taps: the toggleDays item asks the view model to flip the days row and
 * consumes the tap, while any other item returns false so the tap is not consumed.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R

class ToolbarMenuItemClickListener(
    private val fragment: StopSelectFragment
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return if (item.itemId == R.id.toggleDays) {
            fragment.viewModel.onDaysVisibilityClick()
            true
        } else {
            false
        }
    }
}
