/*
 * Defines the app's error codes, grouped by area, and predicates that classify a Throwable against
 * them. Most codes are built once as object properties. The parcelize and http factories can build
 * a new code on each call. Each is...Error function converts the Throwable with asError and tests
 * its codes through hasCode or ErrorCode.matches. The network checks also test its causes through
 * hasCause for socket, host-lookup, TLS and certificate exception types.
 */
package com.welnotor.welnotor

import app.errors.code.DelegatingErrorCode
import app.errors.code.DomainErrorCode
import app.errors.code.ErrorCode
import app.errors.code.Identifier
import app.errors.code.MessageProvider
import app.errors.code.PlainErrorCode
import app.errors.code.asError
import com.welnotor.welnotor.data.model.City
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

object Error {

    object App {
        val VERSION_UNSUPPORTED = ErrorCode.build {
            id("UnsupportedAppVersion")
            message(R.string.unsupported_app_version)
        }
    }

    object Downloading {
        // Fallback code for city downloads
        val downloadingCityGeneral = DelegatingErrorCode(PlainErrorCode(Identifier.Simple(
            "DownloadingCityGeneral"
        )))

        /**
         * The identifier pairs the uppercased first character of city.code with a name holding the
         * full code, so code "abc" gives "DCP.A" and "DownloadingCityParcelize.abc". An empty code
         * makes first() throw NoSuchElementException.
         */
        fun parcelize(city: City) = ErrorCode.build {
            identifier = Identifier.Simple(
                "DCP.${city.code.first().toString().uppercase()}",
                "DownloadingCityParcelize.${city.code}"
            )
            messageProvider = MessageProvider.Direct("Can't parcelize $city")
            recoverable = true
        }

        fun parcelize(bytes: ByteArray) = ErrorCode.build {
            id("DownloadingCityParcelize.Bytes")
            // Every byte appears in the message, separated by ", ", so the message grows with the
            // size of the array.
            messageProvider = MessageProvider.Direct("Can't unmarshal ${bytes.joinToString()}")
            recoverable = true
        }
    }

    object Network {

        val connectionProblems = DomainErrorCode("NetworkConnectionProblems", R.string.network_problems)
        val connectionMissed = DomainErrorCode("NetworkConnectionMissed", R.string.no_network_connection)
        val connectionUntrusted = DomainErrorCode("NetworkConnectionUntrusted", R.string.insecure_network_connection)

        // The settings forbid the network (this app version is no longer supported)
        val forbidden = App.VERSION_UNSUPPORTED

        val SKEWED_TIME = ErrorCode.build {
            id("RequestTimeTooSkewed")
            message(R.string.request_time_is_not_valid)
        }

        val UNAUTHORIZED = ErrorCode.build {
            id("HttpUnauthorized")
            message(R.string.request_forbidden)
            recoverable = true
        }

        val FORBIDDEN = ErrorCode.build {
            id("HttpForbidden")
            message(R.string.request_forbidden)
            recoverable = true
        }

        val HTTP_ERROR_CODE = ErrorCode.build {
            id("HTTP")
            message(R.string.request_forbidden)
            recoverable = true
        }

        /**
         * Statuses 401 and 403 reuse the shared codes, and null gives HTTP_ERROR_CODE. Any other
         * status builds a fresh code on each call, so 500 gives id "HTTP500".
         */
        fun http(code: Int?) = when (code) {
            401 -> UNAUTHORIZED
            403 -> FORBIDDEN
            null -> HTTP_ERROR_CODE
            else -> ErrorCode.build {
                id("HTTP$code")
                message(R.string.request_forbidden)
                recoverable = true
            }
        }
    }

    fun isAppVersionForbiddenError(e: Throwable): Boolean {
        return if (e.asError().hasCode { ErrorCode.matches(this, App.VERSION_UNSUPPORTED) }) true else false
    }

    /**
     * A null input returns false. A matching network code returns true before the causes are
     * examined.
     */
    fun isNetworkConnectionError(e: Throwable?): Boolean {
        val error = e?.asError() ?: return false
        if (error.hasCode {
            ErrorCode.matches(this, Network.connectionProblems)
                || ErrorCode.matches(this, Network.connectionMissed)
                || ErrorCode.matches(this, Network.connectionUntrusted) }
        ) return true
        return error.hasCause { this is SocketException
            || this is SocketTimeoutException
            || this is UnknownHostException
            || this is SSLPeerUnverifiedException
            || this is SSLException
            || this is CertificateException }
    }

    /**
     * Only the untrusted code or a TLS or certificate cause counts here, so a plain socket timeout
     * returns false.
     */
    fun isNetworkConnectionUntrustedError(e: Throwable): Boolean {
        val error = e.asError()
        return error.hasCode(Network.connectionUntrusted)
            || error.hasCause { this is SSLPeerUnverifiedException
            || this is SSLException
            || this is CertificateException }
    }

    /**
     * A null input returns false. Only the 401 and 403 codes match, not HTTP_ERROR_CODE or codes
     * built for other statuses.
     */
    fun isRequestForbiddenError(e: Throwable?): Boolean {
        val error = if (e != null) e.asError() else return false
        return error.hasCode {
            this != null && (ErrorCode.matches(this, Network.UNAUTHORIZED) || ErrorCode.matches(this, Network.FORBIDDEN))
        }
    }
}
