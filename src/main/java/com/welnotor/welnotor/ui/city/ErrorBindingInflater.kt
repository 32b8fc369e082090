/*
 * A function object that inflates the city error item binding. It passes the parent and attach
 * flag straight to ItemCityErrorBinding.inflate wherever an inflater function is expected.
 */
package com.welnotor.welnotor.ui.city

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemCityErrorBinding

object ErrorBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemCityErrorBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ItemCityErrorBinding {
        return ItemCityErrorBinding.inflate(layoutInflater, root, attachToRoot)
    }
}
