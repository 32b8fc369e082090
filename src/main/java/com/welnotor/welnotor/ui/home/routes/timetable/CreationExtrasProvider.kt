/*
 * Supplies CreationExtras on demand by resolving the lazy owner, which must be a
 * ViewModelStoreOwner; owners with a default factory give their default extras, others
 * CreationExtras.Empty.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    @JvmField val `$owner`: Lazy<*>
) : Function0<CreationExtras> {
    public override operator fun invoke(): CreationExtras {
        val owner = (`$owner`.value as ViewModelStoreOwner)
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        return (if (factoryOwner != null) factoryOwner.defaultViewModelCreationExtras else CreationExtras.Empty)
    }
}
