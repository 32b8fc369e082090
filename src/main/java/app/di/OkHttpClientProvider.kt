/*
 * Builds the main OkHttp client from a shared cache, eight interceptors and an optional custom TLS
 * setup, each taken from an injected provider. The constructor only stores the ten providers. All
 * of them are resolved on each get(), which returns a new client every time. The addInterceptor
 * calls fix the interceptor order, and TLS is configured last from a TrustConfig.
 */
package app.di

import app.inject.InstanceProvider
import app.remote.TrustConfig
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class OkHttpClientProvider(module : NetworkModule?, cacheProvider : InstanceProvider, exceptionInterceptorProvider : InstanceProvider, onlineInterceptorProvider : InstanceProvider, errorCodeInterceptorProvider : InstanceProvider, userAgentInterceptorProvider : InstanceProvider, authInterceptorProvider : InstanceProvider, signInterceptorProvider : InstanceProvider, localeInterceptorProvider : InstanceProvider, loggingInterceptorProvider : InstanceProvider, sslTrustHolderProvider : InstanceProvider) : InstanceProvider {

    /**
     * If any provider returns an object of the wrong type, the matching cast throws
     * ClassCastException before the builder is created.
     */
    override fun get(): Any {
        val cache = (_cacheProvider)!!.get() as okhttp3.Cache
        val exceptionInterceptor = (_exceptionInterceptorProvider)!!.get() as okhttp3.Interceptor
        val onlineInterceptor = (_onlineInterceptorProvider)!!.get() as okhttp3.Interceptor
        val errorCodeInterceptor = (_errorCodeInterceptorProvider)!!.get() as okhttp3.Interceptor
        val userAgentInterceptor = (_userAgentInterceptorProvider)!!.get() as okhttp3.Interceptor
        val authInterceptor = (_authInterceptorProvider)!!.get() as okhttp3.Interceptor
        val signInterceptor = (_signInterceptorProvider)!!.get() as okhttp3.Interceptor
        val localeInterceptor = (_localeInterceptorProvider)!!.get() as okhttp3.Interceptor
        val loggingInterceptor = (_loggingInterceptorProvider)!!.get() as okhttp3.Interceptor
        // The TrustConfig is resolved together with the interceptors, although it is read only
        // after they are all added.
        val trust: app.remote.TrustConfig = (_sslTrustHolderProvider)!!.get() as app.remote.TrustConfig
        val builder = okhttp3.OkHttpClient.Builder()
        builder.cache(cache)
        // Application interceptors run in the order they are added. The exception interceptor is
        // outermost, followed by the error-code and online checks, then the user agent, auth,
        // signing and locale interceptors, with logging innermost, just before the network.
        builder.addInterceptor(exceptionInterceptor)
        builder.addInterceptor(errorCodeInterceptor)
        builder.addInterceptor(onlineInterceptor)
        builder.addInterceptor(userAgentInterceptor)
        builder.addInterceptor(authInterceptor)
        builder.addInterceptor(signInterceptor)
        builder.addInterceptor(localeInterceptor)
        builder.addInterceptor(loggingInterceptor)
        // Either part may be null. For example, a trust manager without a socket factory leaves
        // OkHttp on the platform's default TLS setup.
        val trustManager: X509TrustManager? = trust.trustManager
        val socketFactory: SSLSocketFactory? = trust.socketFactory
        // A custom TLS setup is applied only when both parts are available
        if (trustManager != null && socketFactory != null) {
            builder.sslSocketFactory(socketFactory, trustManager)
        }
        return builder.build()
    }


    /**
     * The providers are kept unresolved, so the objects they return are fetched only when get()
     * builds a client.
     */
    private val _cacheProvider : InstanceProvider
    private val _exceptionInterceptorProvider : InstanceProvider
    private val _onlineInterceptorProvider : InstanceProvider
    private val _errorCodeInterceptorProvider : InstanceProvider
    private val _userAgentInterceptorProvider : InstanceProvider
    private val _authInterceptorProvider : InstanceProvider
    private val _signInterceptorProvider : InstanceProvider
    private val _localeInterceptorProvider : InstanceProvider
    private val _loggingInterceptorProvider : InstanceProvider
    private val _sslTrustHolderProvider : InstanceProvider
    init {
        this._cacheProvider = cacheProvider
        this._exceptionInterceptorProvider = exceptionInterceptorProvider
        this._onlineInterceptorProvider = onlineInterceptorProvider
        this._errorCodeInterceptorProvider = errorCodeInterceptorProvider
        this._userAgentInterceptorProvider = userAgentInterceptorProvider
        this._authInterceptorProvider = authInterceptorProvider
        this._signInterceptorProvider = signInterceptorProvider
        this._localeInterceptorProvider = localeInterceptorProvider
        this._loggingInterceptorProvider = loggingInterceptorProvider
        this._sslTrustHolderProvider = sslTrustHolderProvider
    }
}
