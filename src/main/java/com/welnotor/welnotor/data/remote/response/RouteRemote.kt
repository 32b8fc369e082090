package com.welnotor.welnotor.data.remote.response

import json.Json
import json.JsonClass

/**
 * uniqueTechName maps to code, and directions holds nested DirectionRemote objects.
 */
@JsonClass(generateAdapter = true)
internal data class RouteRemote(
  @Json(name = "name") val name: String,
  @Json(name = "uniqueTechName") val code: String,
  @Json(name = "directions") val directions: List<DirectionRemote>,
)
