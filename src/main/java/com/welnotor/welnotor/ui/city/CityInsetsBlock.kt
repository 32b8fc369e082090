package com.welnotor.welnotor.ui.city

import M7.e_2

/**
 * Every city row's itemView is passed to f_2.a with this block.
 */
object CityInsetsBlock : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.a(CityInsetsTypeBlock)
    }
}
