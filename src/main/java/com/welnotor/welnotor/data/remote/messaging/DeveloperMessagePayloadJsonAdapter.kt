/*
 * Converts DeveloperMessagePayload to and from a JSON object with Moshi, using boolean and string
 * adapters that Moshi supplies once at construction. Reading matches each key against a fixed name
 * list, passes the value to the matching adapter and keeps results in local variables until the
 * object ends, then builds the payload. Writing emits all six keys in the same order, nulls
 * included.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class DeveloperMessagePayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeveloperMessagePayload>() {
    /**
     * Positions in this list are the cases matched in fromJson: isImportant is 0 and contentUrl is
     * 5, so reordering it breaks that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isImportant", "tag", "title",
            "text", "iconUrl", "contentUrl")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "importantInternal")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "tagInternal")

    /**
     * Unlike the nullable adapters, a null result from this one is rejected, so fromJson throws if
     * title or text is JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public override fun fromJson(reader: JsonReader): DeveloperMessagePayload {
        var important: Boolean? = null
        var tag: String? = null
        var title: String? = null
        var text: String? = null
        var iconUrl: String? = null
        var contentUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> important = this.nullableBooleanAdapter.fromJson(reader)
                1 -> tag = this.nullableStringAdapter.fromJson(reader)
                // An explicit null for title throws at once, while a missing title is caught only
                // after the whole object is read.
                2 -> title = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)

                3 -> text = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("text", "text", reader)

                4 -> iconUrl = this.nullableStringAdapter.fromJson(reader)
                5 -> contentUrl = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Optional fields absent from the JSON stay null, while a missing title or text raises a
        // missing-property error.
        return DeveloperMessagePayload(
            importantInternal = important,
            tagInternal = tag,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            iconUrl = iconUrl,
            contentUrl = contentUrl)
    }

    public override fun toJson(writer: JsonWriter, value_: DeveloperMessagePayload?) {
        // Nullable payloads must go through nullSafe(), which writes JSON null instead of calling
        // this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isImportant")
        this.nullableBooleanAdapter.toJson(writer, value_.importantInternal)
        writer.name("tag")
        this.nullableStringAdapter.toJson(writer, value_.tagInternal)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("text")
        this.stringAdapter.toJson(writer, value_.text)
        writer.name("iconUrl")
        this.nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("contentUrl")
        this.nullableStringAdapter.toJson(writer, value_.contentUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("DeveloperMessagePayload")
            append(')')
        }
}
