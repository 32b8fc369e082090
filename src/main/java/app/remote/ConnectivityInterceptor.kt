package app.remote

import android.content.Context
import android.net.ConnectivityManager
import app.errors.code.wrap
import com.welnotor.welnotor.Error
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The "online" step: no request leaves without a connection, and a connection that fails on the
 * way (refused, dropped, timed out) becomes the app's network-problems error.
 */
class ConnectivityInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        if (connectivity?.activeNetworkInfo?.isConnected != true) {
            throw IOException("No network connection").wrap(Error.Network.connectionMissed)
        }
        return try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            throw e.wrap(Error.Network.connectionProblems)
        }
    }
}
