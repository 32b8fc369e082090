/*
 * Supplies the transport separator item binding through a singleton function object that matches
 * the inflate signature, so it can be passed wherever an inflater lambda is expected.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemTransportSeparatorBinding

object TextPairInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemTransportSeparatorBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemTransportSeparatorBinding {
        return ItemTransportSeparatorBinding.inflate(inflater, parent, attachToParent)
    }
}
