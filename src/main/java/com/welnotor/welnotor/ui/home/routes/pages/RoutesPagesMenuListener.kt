/*
 * Passes toolbar menu clicks on the routes pages screen to the fragment's view model. The
 * view-type and settings items each make one view-model call and report the click as handled, and
 * any other item returns false so other handlers can take it.
 */
package com.welnotor.welnotor.ui.home.routes.pages

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R

class RoutesPagesMenuListener(private val fragment: RoutesPagesFragment) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.viewType -> {
                fragment.viewModel.onViewTypeClick()
                true
            }

            R.id.settings -> {
                fragment.viewModel.onSettingsClick()
                true
            }

            else -> false
        }
    }
}
