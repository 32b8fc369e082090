package com.welnotor.welnotor.ui.home.stop.details.directions

import android.view.View

class RouteClickListener(
    private val adapter: SelectRouteDirectionAdapter,
    private val holder: SelectRouteDirectionAdapter.DirectionItem.RouteItem,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Reads holder.model at click time, so a recycled holder reports the item it currently
        // shows.
        adapter.onClick(holder.model)
    }
}
