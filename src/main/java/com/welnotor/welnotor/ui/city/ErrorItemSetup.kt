package com.welnotor.welnotor.ui.city

import M7.e_2
import base.BaseViewHolder
import com.welnotor.welnotor.databinding.ItemCityErrorBinding

class ErrorItemSetup(
    private val holder: BaseViewHolder<ItemCityErrorBinding>,
    private val retryListener: CitiesErrorAdapter
) : (e_2) -> Unit {

    /**
     * Runs on each setup; setOnClickListener replaces any earlier listener, and retry goes to the
     * adapter.
     */
    override fun invoke(insetsScope: e_2): Unit = with(insetsScope) {
        a(ErrorInsetsTypeBlock)
        holder.binding.button.setOnClickListener { retryListener.onRetry() }
    }
}
