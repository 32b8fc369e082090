/*
 * Forces the lazy owner and returns its viewModelStore; a value that is not a ViewModelStoreOwner
 * throws ClassCastException.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    @JvmField val `$owner`: Lazy<*>
) : Function0<ViewModelStore> {
    public override operator fun invoke(): ViewModelStore = (`$owner`.value as ViewModelStoreOwner).viewModelStore
}
