/*
 * Inflates the favorite transport item binding; parent and attachToParent go unchanged to the
 * generated binding's inflate method.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemFavoriteTransportBinding

fun inflateFavoriteTransport(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFavoriteTransportBinding =
    ItemFavoriteTransportBinding.inflate(inflater, parent, attachToParent)
