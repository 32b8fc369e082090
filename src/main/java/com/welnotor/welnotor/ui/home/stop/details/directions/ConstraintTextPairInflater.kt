/*
 * Supplies the select-route-direction item binding through a singleton function object, so code
 * that expects an inflater lambda of this shape can take it directly.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemSelectRouteDirectionBinding

object ConstraintTextPairInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemSelectRouteDirectionBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemSelectRouteDirectionBinding {
        // The parent may be null, and attachToParent is passed through unchanged.
        return ItemSelectRouteDirectionBinding.inflate(inflater, parent, attachToParent)
    }
}
