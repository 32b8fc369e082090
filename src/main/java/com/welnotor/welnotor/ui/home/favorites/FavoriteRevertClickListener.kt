/*
 * Click handler that passes its stored favorite flag and position to the fragment view model's
 * revert call.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.View

class FavoriteRevertClickListener(
    val fragment: FavoritesFragment,
    val position: Int,
    val isFavorite: Boolean,
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(fragment.viewModel) {
            onRevertFavorite(isFavorite, position)
        }
    }
}
