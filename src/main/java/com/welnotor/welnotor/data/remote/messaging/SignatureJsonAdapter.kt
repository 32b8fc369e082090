/*
 * Reads and writes a Signature as a JSON object with one required string, sha, skipping every
 * other field when reading.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignatureJsonAdapter(moshi: Moshi) : JsonAdapter<Signature>() {

  private val options: JsonReader.Options = JsonReader.Options.of("sha")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sha")

  override fun fromJson(reader: JsonReader): Signature {
    var sha: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null sha throws at once; if sha appears twice, the later value wins.
        0 -> sha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sha", "sha", reader)
        -1 -> {
          // Unknown names and their values are skipped, so extra fields never fail the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing sha is only detected after endObject, and throws.
    return Signature(sha ?: throw Util.missingProperty("sha", "sha", reader))
  }

  override fun toJson(writer: JsonWriter, value: Signature?) {
    // Writing null throws; a nullable Signature needs nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sha")
    stringAdapter.toJson(writer, value.sha)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Signature)"
}
