/*
 * Converts RouteRemote to and from a JSON object with keys name, uniqueTechName and directions.
 * The directions array goes through the list adapter Moshi supplies for DirectionRemote, so every
 * element must satisfy that class's required-field rules. One bad element fails the whole route.
 * Both strings share one String adapter. Reading skips unknown keys and demands all three keys
 * with non-null values, and writing emits them in that fixed order.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RouteRemoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RouteRemote>() {

  /**
   * Index order here must match the when branches: 0 is name, 1 is uniqueTechName and 2 is
   * directions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "name",
    "uniqueTechName",
    "directions",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name",
  )

  /**
   * An empty JSON array is accepted and yields an empty list; only null or a missing key fails.
   */
  private val directionsAdapter: JsonAdapter<List<DirectionRemote>> = moshi.adapter(
    Types.newParameterizedType(
      List::class.java,
      DirectionRemote::class.java,
    ),
    emptySet(),
    "directions",
  )

  override fun fromJson(reader: JsonReader): RouteRemote {
    var name: String? = null
    var uniqueTechName: String? = null
    var directions: List<DirectionRemote>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown property: skip its name and value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }

        1 -> {
          uniqueTechName = stringAdapter.fromJson(reader)
          if (uniqueTechName == null) {
            // The first argument is the Kotlin property, so this error mentions code while the
            // JSON key is uniqueTechName.
            throw Util.unexpectedNull("code", "uniqueTechName", reader)
          }
        }

        2 -> {
          directions = directionsAdapter.fromJson(reader)
          if (directions == null) {
            throw Util.unexpectedNull("directions", "directions", reader)
          }
        }
      }
    }
    reader.endObject()

    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }

    if (uniqueTechName == null) {
      throw Util.missingProperty("code", "uniqueTechName", reader)
    }

    if (directions == null) {
      throw Util.missingProperty("directions", "directions", reader)
    }

    return RouteRemote(
      name = name,
      code = uniqueTechName,
      directions = directions,
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteRemote?) {
    // Writing null is refused; wrap the adapter with nullSafe to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("uniqueTechName")
    stringAdapter.toJson(writer, value.code)
    writer.name("directions")
    directionsAdapter.toJson(writer, value.directions)
    writer.endObject()
  }

  /**
   * 33 is the exact result length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 11 for
   * RouteRemote.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter")
    append('(')
    append("RouteRemote")
    append(')')
  }
}
