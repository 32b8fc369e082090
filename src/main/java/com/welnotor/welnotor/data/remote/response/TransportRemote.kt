/*
 * Holds a transport read from JSON. The key "uniqueTechName" is read as a Transport, and "routes"
 * becomes a list of RouteRemote.
 */
package com.welnotor.welnotor.data.remote.response

import com.welnotor.welnotor.data.model.Transport
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransportRemote(
    @Json(name = "uniqueTechName")
    val code: Transport,

    @Json(name = "routes")
    val routes: List<RouteRemote>,
)
