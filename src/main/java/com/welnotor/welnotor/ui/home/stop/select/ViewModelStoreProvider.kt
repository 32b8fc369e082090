/*
 * Returns the owner's ViewModelStore, resolving the Lazy owner on the first call.
 */
package com.welnotor.welnotor.ui.home.stop.select

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
