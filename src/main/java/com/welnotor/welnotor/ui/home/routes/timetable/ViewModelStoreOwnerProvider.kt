/*
 * Exposes OwnerProvider's fragment as a ViewModelStoreOwner, calling OwnerProvider anew on every
 * invocation.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    @JvmField val `$owner`: OwnerProvider
) : Function0<ViewModelStoreOwner> {
    public override operator fun invoke(): ViewModelStoreOwner = `$owner`.invoke() as ViewModelStoreOwner
}
