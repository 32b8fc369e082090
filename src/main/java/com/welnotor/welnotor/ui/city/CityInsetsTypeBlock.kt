package com.welnotor.welnotor.ui.city

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

/**
 * CityInsetsBlock passes this block to scope.type for each city row.
 */
object CityInsetsTypeBlock : (InsetterApplyTypeDsl) -> Unit {
    override fun invoke(builder: InsetterApplyTypeDsl) {
        builder.padding(horizontal = true)
    }
}
