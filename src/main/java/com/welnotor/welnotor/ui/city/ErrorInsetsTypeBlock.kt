/*
 * An Insetter type block that applies the selected insets only as horizontal padding.
 */
package com.welnotor.welnotor.ui.city

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object ErrorInsetsTypeBlock : (InsetterApplyTypeDsl) -> Unit {

    override fun invoke(insetsTypeBuilder: InsetterApplyTypeDsl) {
        insetsTypeBuilder.padding(horizontal = true)
    }
}
