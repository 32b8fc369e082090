/*
 * Exposes the fragment from FragmentOwnerProvider as a ViewModelStoreOwner on each call.
 */
package com.welnotor.welnotor.ui.home.stop.select

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(
    private val ownerProvider: FragmentOwnerProvider
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProvider()
}
