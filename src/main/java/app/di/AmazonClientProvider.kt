/*
 * Assembles an OkHttp client from a disk cache and five interceptors, each taken from its own
 * injected provider. The constructor only stores the providers; nothing is resolved until get()
 * runs, and each call builds a new client.
 */
package app.di

import app.inject.InstanceProvider

class AmazonClientProvider(module : NetworkModule?, cacheProvider : InstanceProvider, exceptionInterceptorProvider : InstanceProvider, onlineInterceptorProvider : InstanceProvider, errorCodeInterceptorProvider : InstanceProvider, amazonInterceptorProvider : InstanceProvider, loggingInterceptorProvider : InstanceProvider) : InstanceProvider {

    /**
     * Every provider result is cast to its expected type, so a provider wired to the wrong object
     * fails here with ClassCastException before the builder is created.
     */
    override fun get(): Any {
        val cache = (_cacheProvider)!!.get() as okhttp3.Cache
        val exceptionInterceptor = (_exceptionInterceptorProvider)!!.get() as okhttp3.Interceptor
        val onlineInterceptor = (_onlineInterceptorProvider)!!.get() as okhttp3.Interceptor
        val errorCodeInterceptor = (_errorCodeInterceptorProvider)!!.get() as okhttp3.Interceptor
        val amazonInterceptor = (_amazonInterceptorProvider)!!.get() as okhttp3.Interceptor
        val loggingInterceptor = (_loggingInterceptorProvider)!!.get() as okhttp3.Interceptor
        val builder = okhttp3.OkHttpClient.Builder()
        builder.cache(cache)
        // OkHttp runs application interceptors in the order they are added. The exception
        // interceptor wraps all the others and sees every response last, while the logging
        // interceptor sits closest to the network.
        builder.addInterceptor(exceptionInterceptor)
        builder.addInterceptor(errorCodeInterceptor)
        builder.addInterceptor(onlineInterceptor)
        builder.addInterceptor(amazonInterceptor)
        builder.addInterceptor(loggingInterceptor)
        return builder.build()
    }


    private val _cacheProvider : InstanceProvider
    private val _exceptionInterceptorProvider : InstanceProvider
    private val _onlineInterceptorProvider : InstanceProvider
    private val _errorCodeInterceptorProvider : InstanceProvider
    private val _amazonInterceptorProvider : InstanceProvider
    private val _loggingInterceptorProvider : InstanceProvider
    init {
        this._cacheProvider = cacheProvider
        this._exceptionInterceptorProvider = exceptionInterceptorProvider
        this._onlineInterceptorProvider = onlineInterceptorProvider
        this._errorCodeInterceptorProvider = errorCodeInterceptorProvider
        this._amazonInterceptorProvider = amazonInterceptorProvider
        this._loggingInterceptorProvider = loggingInterceptorProvider
    }
}
