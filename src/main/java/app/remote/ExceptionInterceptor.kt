package app.remote

import com.welnotor.welnotor.data.remote.IOExceptionWrapper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First in the chain: any failure of the later steps leaves OkHttp as an IOException (ApiImpl
 * unwraps it), so a non-IO error never escapes on OkHttp's own threads.
 */
class ExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = try {
        chain.proceed(chain.request())
    } catch (e: IOExceptionWrapper) {
        throw e
    } catch (e: Throwable) {
        throw IOExceptionWrapper(e)
    }
}
