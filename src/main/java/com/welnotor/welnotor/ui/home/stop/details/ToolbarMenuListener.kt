/*
 * Handles toolbar menu clicks on the stop details screen. The star item runs an intent on the
 * fragment's view model that passes the stop's current favorite flag to the favorites repository.
 * Other items return false and are left unhandled.
 */
package com.welnotor.welnotor.ui.home.stop.details

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.welnotor.welnotor.R
import logging.AppLogger

class ToolbarMenuListener constructor(val fragment: StopDetailsFragment) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.star -> {
                // The cast throws if the fragment's view model is of another type.
                val viewModel =
                    fragment.viewModelLazy.value as StopDetailsAllViewModel
                viewModel.runIntent {
                    // A tap before the stop has loaded makes this throw inside the intent.
                    val stop = requireNotNull(state.stop) {
                        "Stop info should be loaded before toggling favorite"
                    }
                    val isFavorite = stop.isFavorite
                    AppLogger.v("onFavoriteToggle: current=$isFavorite")
                    // The repository takes the state before the toggle.
                    viewModel.favorites.markStop(stop.group, isFavorite)
                }
                true
            }
            else -> false
        }
    }
}
