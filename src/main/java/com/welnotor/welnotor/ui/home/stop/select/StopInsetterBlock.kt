/*
 * Insetter block that applies StopTypeBlock to navigation bar insets, giving right padding.
 */
package com.welnotor.welnotor.ui.home.stop.select

import dev.chrisbanes.insetter.InsetterDsl

internal object StopInsetterBlock : (InsetterDsl) -> Unit {

    override fun invoke(scope: InsetterDsl) {
        scope.type(navigationBars = true, f = StopTypeBlock)
    }
}
