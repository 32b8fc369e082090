/*
 * Converts FcmTopicsRemote to and from a JSON object with one key, name, through a String adapter
 * taken from Moshi at construction. Reading skips any other key and throws if name is null. It
 * also throws after the object closes if name never appeared. Writing refuses a null value and
 * emits only the name key.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class FcmTopicsRemoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FcmTopicsRemote>() {

  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name",
  )

  override fun fromJson(reader: JsonReader): FcmTopicsRemote {
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {

        // Unknown property: skip its name and value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          name = nameAdapter.fromJson(reader)

          if (name == null) {
            throw Util.unexpectedNull(
              "name",
              "name",
              reader,
            )
          }
        }
      }
    }
    reader.endObject()

    // This is reached only when no name key appeared, because an explicit null value already threw
    // inside the loop.
    if (name == null) {
      throw Util.missingProperty(
        "name",
        "name",
        reader,
      )
    }

    return FcmTopicsRemote(name = name)
  }

  override fun toJson(
    writer: JsonWriter,
    value: FcmTopicsRemote?,
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()

    writer.name("name")
    nameAdapter.toJson(writer, value.name)

    writer.endObject()
  }

  /**
   * 37 is the exact length of GeneratedJsonAdapter(FcmTopicsRemote): 20 plus 2 plus 15.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter")
    append('(')
    append("FcmTopicsRemote")
    append(')')
  }
}
