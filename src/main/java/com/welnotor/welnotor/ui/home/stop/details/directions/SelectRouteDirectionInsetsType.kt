package com.welnotor.welnotor.ui.home.stop.details.directions

import M7.d_2

object SelectRouteDirectionInsetsType : (d_2) -> Unit {

    /**
     * Passes the given builder with the fixed value 111 to d_2.b.
     */
    override fun invoke(typeBuilder: d_2) {
        d_2.b(typeBuilder, 111)
    }
}
