/*
 * Turns failed HTTP responses into app `Error` exceptions and lets successful ones pass through
 * unchanged. A non-success status becomes an error built from its status code. If that error is a
 * request-forbidden error and the body is XML, `checkForErrorCode` reads an `<Error>` document
 * from it, and the resulting `ErrorCode` is wrapped onto the error. Everything thrown inside
 * `intercept`, including these errors, goes through one catch. That catch gives callers an `Error`
 * every time, so other throwables are wrapped with an HTTP network code.
 */
package com.welnotor.welnotor.data.remote

import android.util.Xml
import app.errors.code.Error
import com.welnotor.welnotor.Error as AppError
import app.errors.code.ErrorCode
import app.errors.code.MessageProvider
import app.errors.code.wrap
import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import retrofit2.HttpException

internal class ErrorCodeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = chain.proceed(chain.request())
            // A null body throws here and reaches the catch below, where it is wrapped with
            // `AppError.Network.http(null)`.
            val body = response.body!!
            return if (response.isSuccessful) {
                response
            } else response.use {
                val statusCode = response.code
                val error = Error.custom(AppError.Network.http(statusCode))
                if (AppError.isRequestForbiddenError(error)) {
                    // Only a subtype of exactly "xml" matches, such as `application/xml` or
                    // `text/xml`. A type like `application/atom+xml` has the subtype "atom+xml",
                    // so it falls through to the plain error.
                    if (body.contentType()?.subtype == "xml") {
                        body.checkForErrorCode()
                    } else {
                        null
                    }?.let { xmlError -> throw error.wrap(xmlError) } ?: throw error
                } else {
                    throw error
                }
            }
        } catch (throwable: Throwable) {
            // The errors thrown above are caught here as well. The `is Error` branch rethrows them
            // as they are, so they are not wrapped twice.
            throw when (throwable) {
                is Error -> throwable
                is HttpException -> {
                    // With no raw response, the code is null and the result matches the fallback
                    // branch.
                    val code = AppError.Network.http(throwable.response()?.raw()?.code)
                    throwable.wrap(code)
                }
                else -> throwable.wrap(AppError.Network.http(null))
            }
        }
    }

    /**
     * Expects a root `Error` element and keeps the text of its `Code` and `Message` children. Any
     * parse failure logs a warning and returns null, which makes the interceptor throw the
     * unwrapped error. For example, `<Error><Code>X</Code><Message>m</Message></Error>` gives an
     * `ErrorCode` with id X and the direct message m.
     */
    private fun ResponseBody.checkForErrorCode(): ErrorCode? {
        return try {
            Xml.newPullParser().run {
                // With namespaces off, `name` is the raw tag name, so the "Error", "Code" and
                // "Message" checks compare against the literal tags.
                setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                setInput(charStream())
                nextTag()
                // A root element other than `Error` throws here and ends in the catch, so the
                // result is null.
                require(XmlPullParser.START_TAG, null, "Error")
                var code: String? = null
                var message: String? = null
                // Each child consumes its own end tag, so the first `END_TAG` seen here is
                // `</Error>`.
                while (next() != XmlPullParser.END_TAG) {
                    // Skips the text and whitespace events that sit between child elements.
                    if (eventType != XmlPullParser.START_TAG) continue
                    when (name) {
                        "Code" -> {
                            next()
                            code = text
                            // Moves to the child's end tag, so the outer `next()` resumes after
                            // the element.
                            nextTag()
                        }
                        "Message" -> {
                            next()
                            message = text
                            nextTag()
                        }
                        else -> {
                            if (eventType != XmlPullParser.START_TAG) throw IllegalStateException()
                            // skip the whole unknown element
                            var depth = 1
                            // Counts nesting until the unknown element closes. For `<A><B/></A>`
                            // the depth goes 1, 2, 1 and then 0.
                            while (depth != 0) {
                                when (next()) {
                                    XmlPullParser.END_TAG -> depth -= 1
                                    XmlPullParser.START_TAG -> depth += 1
                                }
                            }
                        }
                    }
                }
                when {
                    code == "RequestTimeTooSkewed" -> AppError.Network.SKEWED_TIME
                    // Without a Code, build throws and the catch below gives null.
                    code != null || message != null -> ErrorCode.build {
                        code?.let { id(it) }
                        message?.let { messageProvider = MessageProvider.Direct(it) }
                    }
                    else -> null
                }
            }
        } catch (throwable: Throwable) {
            AppLogger.w(throwable, "Error while parsing ErrorCode from xml: ${string()}")
            null
        }
    }
}
