/*
 * Dialog button handler that ignores which button fired and passes its stored flag and position to
 * the view model's delete confirmation.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.content.DialogInterface

class FavoriteDeleteClickListener(
    val fragment: FavoritesFragment,
    val position: Int,
    val isFavorite: Boolean,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        with(fragment.viewModel) {
            onDeleteConfirmed(isFavorite, position)
        }
    }
}
