/*
 * Applies SelectRouteDirectionInsetsType to the given scope through its a call.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import M7.e_2

object SelectRouteDirectionInsets : (e_2) -> Unit {

    override fun invoke(scope: e_2) {
        scope.a(SelectRouteDirectionInsetsType)
    }
}
