package com.welnotor.welnotor.ui.home.stop.details.directions

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object SelectRouteDirectionInsetsType : (InsetterApplyTypeDsl) -> Unit {

    /**
     * Pads the left and right edges: the mask 111 of the obfuscated padding call left only horizontal set.
     */
    override fun invoke(typeBuilder: InsetterApplyTypeDsl) {
        typeBuilder.padding(horizontal = true)
    }
}
