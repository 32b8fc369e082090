package app.remote

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * A custom TLS setup for the main client; OkHttpClientProvider applies it only when both parts are set.
 */
class TrustConfig(
    val trustManager: X509TrustManager? = null,
    val socketFactory: SSLSocketFactory? = null,
)
