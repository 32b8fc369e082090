package app.remote

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The authorization step of the main client. The client token it would carry has no source in
 * the app (Jwt reads the same absent token), so requests go on as they are.
 */
class AuthorizationInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
