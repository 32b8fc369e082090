/*
 * Builds the Retrofit ScheduleService against a fixed base URL, combining the converter factory
 * and HTTP client taken from the two injected providers.
 */
package app.di

import app.inject.InstanceProvider
import app.remote.ScheduleService

class AmazonServiceProvider(module : NetworkModule?, okHttpClientProvider : InstanceProvider, jsonConverterFactoryProvider : InstanceProvider) : InstanceProvider {

    override fun get(): app.remote.ScheduleService {
        // The converter factory and the client are fetched on every get(), so each call yields a
        // new Retrofit instance and service proxy.
        return retrofit2.Retrofit.Builder().addConverterFactory((_jsonConverterFactoryProvider)!!.get() as retrofit2.Converter.Factory).baseUrl("https://s3.region.amazonaws.com/").client((_okHttpClientProvider)!!.get() as okhttp3.OkHttpClient).build().create(app.remote.ScheduleService::class.java)
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }


    private val _okHttpClientProvider : InstanceProvider
    private val _jsonConverterFactoryProvider : InstanceProvider
    init {
        this._okHttpClientProvider = okHttpClientProvider
        this._jsonConverterFactoryProvider = jsonConverterFactoryProvider
    }
}
