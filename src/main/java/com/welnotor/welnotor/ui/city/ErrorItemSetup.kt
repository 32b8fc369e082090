/*
 * Insetter setup for a city error row: navigation bar and display cutout insets become horizontal
 * padding through ErrorInsetsTypeBlock. The row's button is wired to the adapter's retryListener.
 */
package com.welnotor.welnotor.ui.city

import dev.chrisbanes.insetter.InsetterDsl
import base.BaseViewHolder
import com.welnotor.welnotor.databinding.ItemCityErrorBinding

class ErrorItemSetup(
    private val holder: BaseViewHolder<ItemCityErrorBinding>,
    private val retryListener: CitiesErrorAdapter
) : (InsetterDsl) -> Unit {

    override fun invoke(insetsScope: InsetterDsl): Unit = with(insetsScope) {
        type(navigationBars = true, displayCutout = true, f = ErrorInsetsTypeBlock)
        holder.binding.button.setOnClickListener { retryListener.retryListener() }
    }
}
