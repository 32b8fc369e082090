package com.welnotor.welnotor.data.remote.messaging

import com.nimbusds.jwt.SignedJWT
import logging.AppLogger
import app.remote.AuthorizationInterceptor
import com.nimbusds.jose.util.JSONObjectUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.ParseException

@JsonClass(generateAdapter = true)
data class Jwt(

    @Json(name = "guid")
    val guid: String,

    ) {

    companion object : KeyedValue<Jwt> {

        override val key: String = "recipients"

        /**
         * guid is non-null, so a null ownGuid matches no entry and every list is skipped.
         */
        override val value: String?
            get() = ownGuid

        // True when no entry of the list carries this client's guid
        val checkIfShouldBeSkipped: (List<Jwt>) -> Boolean = { list ->
            // Read once per list: each read parses the current token.
            val guid = ownGuid
            list.find { item -> item.guid == guid } == null
        }

        // "Guid" claim of the payload of this client's JWT, or null if it can't be read
        private val ownGuid: String?
            get() = try {
            val payload = SignedJWT
                .parse(AuthorizationInterceptor.token)
                .payload
                ?.toString()
            val claims = if (payload != null) {
                try {
                    // A payload that fails to parse yields null claims without leaving the outer
                    // try.
                    JSONObjectUtils.parse(payload, -1)
                } catch (e: ParseException) {
                    null
                }
            } else {
                null
            }
            claims
                ?.get("Guid")
                ?.toString()
        } catch (e: ParseException) {
            AppLogger.d(e, "Error parsing JWT")
            null
        } catch (e: Throwable) {
            AppLogger.d(e, "Unknown error while parsing JWT")
            null
        }

    }
}
