/*
 * Holds one route from JSON: its display name, a code read from key uniqueTechName, and its nested
 * directions.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteRemote(
  @Json(name = "name") val name: String,
  @Json(name = "uniqueTechName") val code: String,
  @Json(name = "directions") val directions: List<DirectionRemote>,
)
