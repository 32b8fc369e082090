package com.welnotor.welnotor.ui.city

import dev.chrisbanes.insetter.InsetterDsl

/**
 * Every city row's itemView is passed to applyInsetter with this block.
 */
object CityInsetsBlock : (InsetterDsl) -> Unit {
    override fun invoke(scope: InsetterDsl) {
        scope.type(navigationBars = true, displayCutout = true, f = CityInsetsTypeBlock)
    }
}
