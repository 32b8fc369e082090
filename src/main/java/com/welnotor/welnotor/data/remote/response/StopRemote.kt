/*
 * Holds a stop read from JSON. The keys "techName" and "uniqueTechName" map to group and code, and
 * description and both coordinates may be null.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopRemote(
    @Json(name = "id")
    val id: Int,

    @Json(name = "name")
    val name: String,

    @Json(name = "techName")
    val group: String,

    @Json(name = "uniqueTechName")
    val code: String,

    @Json(name = "description")
    val description: String?,

    @Json(name = "latitude")
    val latitude: Double?,

    @Json(name = "longitude")
    val longitude: Double?,
)
