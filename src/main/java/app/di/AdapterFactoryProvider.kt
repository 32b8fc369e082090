/*
 * Supplies a Retrofit converter factory built on the Moshi instance that the injected provider
 * returns; each get() call creates a new factory.
 */
package app.di

import app.inject.InstanceProvider
import com.squareup.moshi.Moshi
import retrofit2.converter.moshi.MoshiConverterFactory

class AdapterFactoryProvider(module : NetworkModule?, moshiProvider : InstanceProvider) : InstanceProvider {

    override fun get(): MoshiConverterFactory {
        return MoshiConverterFactory.create((_moshiProvider)!!.get() as Moshi)
    }


    private val _moshiProvider : InstanceProvider
    init {
        this._moshiProvider = moshiProvider
    }
}
