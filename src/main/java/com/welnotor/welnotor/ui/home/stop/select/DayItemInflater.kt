/*
 * Wraps ItemDayBinding.inflate as a function object with the inflater, parent and attach-to-parent
 * signature, so it can be passed wherever that function type is expected.
 */
package com.welnotor.welnotor.ui.home.stop.select

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemDayBinding

internal object DayItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemDayBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemDayBinding = ItemDayBinding.inflate(inflater, parent, attachToParent)
}
