/*
 * Creates the Retrofit CitiesService and picks its base URL from remote config on each get() call.
 * The choice is between a CDN address and a regular API address, and each has a built-in default.
 */
package app.di

import app.inject.InstanceProvider
import com.welnotor.welnotor.Config
import app.remote.CitiesService

class ApiServiceProvider(module : NetworkModule?, okHttpClientProvider : InstanceProvider, jsonConverterFactoryProvider : InstanceProvider) : InstanceProvider {

    override fun get(): app.remote.CitiesService {
        val okHttpClient = (_okHttpClientProvider)!!.get() as okhttp3.OkHttpClient
        val jsonConverterFactory = (_jsonConverterFactoryProvider)!!.get() as retrofit2.Converter.Factory
        val builder = retrofit2.Retrofit.Builder().addConverterFactory(jsonConverterFactory)
        // The CDN is used when remote config forces it or lists the current SDK version for it
        val useCdn = Config.remote.getBoolean("rest_url_cdn_use") ||
            (Config.remote.getString("rest_url_cdn_sdk").takeUnless { it.isBlank() }
                ?.split(",")
                ?.mapNotNull { it.toIntOrNull() }
                ?.contains(Config.SdkVersion.sdkInt) ?: false)
        // Example: with the flag false and rest_url_cdn_sdk set to "26,28", an SDK value of 28
        // selects the CDN. With "26, 28", only 26 matches, because " 28" fails toIntOrNull since
        // the parts are not trimmed. A blank list gives false.
        val baseUrl = if (useCdn) {
            Config.remote.getString("rest_url_cdn").takeUnless { it.isBlank() } ?: "https://cdn.transitapp.example/"
        } else {
            // A blank config value counts as missing, so the default URL is used.
            Config.remote.getString("rest_url_api").takeUnless { it.isBlank() } ?: "https://transitapp.example/"
        }
        return builder.baseUrl(baseUrl).client(okHttpClient).build().create(app.remote.CitiesService::class.java)
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }


    private val _okHttpClientProvider : InstanceProvider
    private val _jsonConverterFactoryProvider : InstanceProvider
    init {
        this._okHttpClientProvider = okHttpClientProvider
        this._jsonConverterFactoryProvider = jsonConverterFactoryProvider
    }
}
