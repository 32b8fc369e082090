/*
 * Forwards a click to the adapter's onItemClick; item must be non-null by then, or onClick throws.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.View

class FavoriteClickListener(
    private val adapter: FavoritesAdapter,
    private val item: FavoritesAdapter.Item.ClickableItem?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemClick(item!!)
    }
}
