/*
 * Inflates the favorite stop item binding, passing parent and attachToParent straight to the
 * generated binding's inflate.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemFavoriteStopBinding

fun inflateFavoriteStop(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFavoriteStopBinding =
    ItemFavoriteStopBinding.inflate(inflater, parent, attachToParent)
