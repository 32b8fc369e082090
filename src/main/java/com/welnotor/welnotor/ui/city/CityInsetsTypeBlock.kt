package com.welnotor.welnotor.ui.city

import M7.d_2

/**
 * CityInsetsBlock passes this block to scope.a for each city row.
 */
object CityInsetsTypeBlock : (d_2) -> Unit {
    override fun invoke(builder: d_2) {
        d_2.b(builder, 111)
    }
}
