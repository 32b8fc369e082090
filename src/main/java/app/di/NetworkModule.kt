package app.di

import android.content.Context
import app.inject.InstanceProvider
import app.remote.AuthorizationInterceptor
import app.remote.CitiesService
import app.remote.ConnectivityInterceptor
import app.remote.ExceptionInterceptor
import app.remote.LocaleInterceptor
import app.remote.ScheduleService
import app.remote.TrustConfig
import app.remote.UserAgentInterceptor
import app.remote.WelnoTorApi
import com.squareup.moshi.Moshi
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.remote.ApiImpl
import com.welnotor.welnotor.data.remote.ErrorCodeInterceptor
import repository.SettingsRepository

/**
 * The network part of the app's component: the two OkHttp clients with their interceptors, the
 * Retrofit services and the transit api, put together from the providers in app/di. Each part is
 * built once, on first use, so the base URL is read from remote config when the api is first used.
 */
class NetworkModule(context: Context, moshi: Moshi, settings: SettingsRepository) {

    private fun once(block: () -> Any?): InstanceProvider {
        val value by lazy(block)
        return InstanceProvider { value }
    }

    // CacheProvider's HTTP cache: the app cache dir, 1 MiB
    private val cache = once { okhttp3.Cache(context.cacheDir, 1048576L) }
    private val exception = once { ExceptionInterceptor() }
    private val online = once { ConnectivityInterceptor(context) }
    private val errorCode = once { ErrorCodeInterceptor() }
    private val logging = InterceptorProvider(this, 1)
    private val sign = InterceptorProvider(this, 0)
    private val converter = once { AdapterFactoryProvider(this) { moshi }.get() }

    private val client = once {
        OkHttpClientProvider(
            this, cache, exception, online, errorCode,
            once { UserAgentInterceptor() },
            once { AuthorizationInterceptor() },
            sign,
            once { LocaleInterceptor(context.getString(R.string.api_locale)) },
            logging,
            once { TrustConfig() },
        ).get()
    }

    private val amazonClient = once { AmazonClientProvider(this, cache, exception, online, errorCode, sign, logging).get() }

    val citiesService: CitiesService by lazy { ApiServiceProvider(this, client, converter).get() }

    val scheduleService: ScheduleService by lazy { AmazonServiceProvider(this, amazonClient, converter).get() }

    val api: WelnoTorApi by lazy { ApiImpl(citiesService, scheduleService, settings) }
}
