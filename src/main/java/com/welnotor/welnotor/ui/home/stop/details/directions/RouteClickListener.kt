package com.welnotor.welnotor.ui.home.stop.details.directions

import android.view.View

internal class RouteClickListener(
    private val adapter: SelectRouteDirectionAdapter,
    private val holder: SelectRouteDirectionAdapter.DirectionItem.Model,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Reports the item it was made for; a recycled row gets a new listener with each bind.
        adapter.onClick(holder.model)
    }
}
