/*
 * Supplies interceptors by index. Index 0 builds an AmazonInterceptor; any other index builds a
 * BASIC-level HTTP logging interceptor whose logger ignores every message it receives.
 */
package app.di

import app.inject.InstanceProvider
import com.welnotor.welnotor.data.remote.AmazonInterceptor

class InterceptorProvider(module: NetworkModule?, index: Int) : InstanceProvider {

    override fun get(): Any? {
        return when (_id) {
            0 -> AmazonInterceptor()
            else -> okhttp3.logging.HttpLoggingInterceptor(fun(message: String): Unit { }).apply { level = okhttp3.logging.HttpLoggingInterceptor.Level.BASIC }
        }
    }


    private val _id: Int

    init {
        this._id = index
    }
}
