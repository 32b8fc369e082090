/*
 * Forwards a tap on a whole stop row to the adapter's onClick lambda, passing that row's stop.
 */
package com.welnotor.welnotor.ui.home.stop.all

import android.view.View
import com.welnotor.welnotor.ui.home.stop.all.StopsAllAdapter.ListItem

class StopClickListener(
    private val adapter: StopsAllAdapter,
    private val item: ListItem.StopItem,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onClick(item.stop)
    }
}
