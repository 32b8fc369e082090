/*
 * Reads and writes a Jwt as a JSON object with one required string, guid, ignoring every other
 * field on read.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JwtJsonAdapter(moshi: Moshi) : JsonAdapter<Jwt>() {

  private val options: JsonReader.Options = JsonReader.Options.of("guid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "guid")

  override fun fromJson(reader: JsonReader): Jwt {
    var guid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for guid and -1 for any other name, which is skipped with its value.
      when (reader.selectName(options)) {
        // An explicit null guid throws; a repeated guid keeps the last value.
        0 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without guid throws here, after the whole object has been read.
    return Jwt(guid ?: throw Util.missingProperty("guid", "guid", reader))
  }

  /**
   * Writing null throws; a nullable Jwt needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Jwt?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value.guid)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Jwt)"
}
