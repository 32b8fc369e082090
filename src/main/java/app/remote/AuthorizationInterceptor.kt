package app.remote

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The authorization step of the main client: sends the client's token (a JWT, whose "Guid" claim
 * the push recipients filter reads) when the app holds one; nothing in the app receives one yet.
 */
class AuthorizationInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }

    companion object {
        @Volatile
        var token: String? = null
    }
}
