/*
 * Inflates the transport separator item binding; because the function is inline, the call is
 * copied into each caller.
 */
package com.welnotor.welnotor.ui.home.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welnotor.welnotor.databinding.ItemTransportSeparatorBinding

inline fun inflateTextPair(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
    ItemTransportSeparatorBinding.inflate(inflater, parent, attachToParent)
