/*
 * Singleton callback that calls d_2.b with its argument and the fixed integer 111.
 */
package com.welnotor.welnotor.ui.home.stop.select

import M7.d_2

internal object InsetsTypeLambda2 : Function1<d_2, Unit> {

    override fun invoke(p0: d_2) {
        d_2.b(p0, 111)
    }
}
