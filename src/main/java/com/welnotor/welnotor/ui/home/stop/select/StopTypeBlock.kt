/*
 * Insetter type block that pads the view's right edge by the matched inset.
 */
package com.welnotor.welnotor.ui.home.stop.select

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

internal object StopTypeBlock : (InsetterApplyTypeDsl) -> Unit {

    override fun invoke(type: InsetterApplyTypeDsl) {
        type.padding(right = true)
    }
}
