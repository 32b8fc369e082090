/*
 * Handles toolbar menu taps for StopsAllFragment: the settings item calls the fragment's view
 * model and reports the tap handled, while any other item returns false.
 */
package com.welnotor.welnotor.ui.home.stop.all

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R

class ToolbarMenuListener(
    private val fragment: StopsAllFragment,
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = with(fragment) {
        when (item.itemId) {
            R.id.menu_settings -> {
                viewModel.onSettingsClick()
                true
            }
            else -> false
        }
    }
}
