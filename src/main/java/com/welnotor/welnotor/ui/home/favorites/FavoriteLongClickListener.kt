/*
 * Long-press handler that hands its bound item to the adapter's callback and returns true to
 * consume the press.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.View

class FavoriteLongClickListener(
    val adapter: FavoritesAdapter,
    val item: FavoritesAdapter.Item.ClickableItem,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onLongClick(item)
        return true
    }
}
