/*
 * Turns a positive dialog click into a delete call on the fragment's view model for the given
 * item.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.content.DialogInterface

class DeleteConfirmListener(
    private val fragment: FavoritesFragment,
    private val itemId: Int,
    private val isStop: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.onDeleteConfirmed(isStop, itemId)
    }
}
