package app.remote

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the server the app's language (a string resource, so it follows the app's locale).
 */
class LocaleInterceptor(private val locale: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept-Language", locale).build())
}
