package com.welnotor.welnotor.ui.city

import M7.d_2

/**
 * Stateless singleton, so every error item shares one instance.
 */
object ErrorInsetsTypeBlock : (d_2) -> Unit {

    override fun invoke(insetsTypeBuilder: d_2) {
        d_2.b(insetsTypeBuilder, 111)
    }
}
