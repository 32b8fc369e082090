package com.welnotor.welnotor.ui.home.stop.all

import android.view.View

/**
 * The Undo action of the "removed from favourites" Snackbar: restores the favourite the message names.
 */
class SnackbarRetryListener(
    private val fragment: StopsAllFragment,
    private val message: StopsAllEvent.UnfavoriteMessage,
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.viewModel.onRevertFavorite(message.id)
    }
}
