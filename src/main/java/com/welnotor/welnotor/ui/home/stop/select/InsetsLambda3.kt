/*
 * Singleton callback that passes InsetsTypeLambda3 to the a method of its e_2 argument.
 */
package com.welnotor.welnotor.ui.home.stop.select

import M7.e_2

private object InsetsLambda3 : Function1<e_2, Unit> {

    override fun invoke(p0: e_2) {
        p0.a(InsetsTypeLambda3)
    }
}
