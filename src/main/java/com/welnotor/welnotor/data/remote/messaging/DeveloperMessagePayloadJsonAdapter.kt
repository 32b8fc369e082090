package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import w6.l_2
import x6.b_2

public class DeveloperMessagePayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeveloperMessagePayload>() {
    /**
     * Each name's index here is the branch number matched in fromJson, so keep both in the same
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isImportant", "tag", "title",
            "text", "iconUrl", "contentUrl")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "importantInternal")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "tagInternal")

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
        while (reader.q()) {
            when (reader.X(this.options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so extra fields
                    // don't fail the read.
                    reader.a0()
                    reader.skipValue()
                }
                0 -> important = this.nullableBooleanAdapter.fromJson(reader)
                1 -> tag = this.nullableStringAdapter.fromJson(reader)
                // An explicit null for title or text throws here; a key that never appears throws
                // after the loop instead.
                2 -> title = this.stringAdapter.fromJson(reader) ?:
                        throw b_2.l("title", "title", reader)

                3 -> text = this.stringAdapter.fromJson(reader) ?:
                        throw b_2.l("text", "text", reader)

                4 -> iconUrl = this.nullableStringAdapter.fromJson(reader)
                5 -> contentUrl = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DeveloperMessagePayload(
            importantInternal = important,
            tagInternal = tag,
            title = title ?: throw b_2.f("title", "title", reader),
            text = text ?: throw b_2.f("text", "text", reader),
            iconUrl = iconUrl,
            contentUrl = contentUrl)
    }

    /**
     * Every key is written, nullable ones included, in declared order; a null payload itself
     * throws.
     */
    public override fun d(writer: l_2, value_: DeveloperMessagePayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.n()
        writer.t("isImportant")
        this.nullableBooleanAdapter.d(writer, value_.importantInternal)
        writer.t("tag")
        this.nullableStringAdapter.d(writer, value_.tagInternal)
        writer.t("title")
        this.stringAdapter.d(writer, value_.title)
        writer.t("text")
        this.stringAdapter.d(writer, value_.text)
        writer.t("iconUrl")
        this.nullableStringAdapter.d(writer, value_.iconUrl)
        writer.t("contentUrl")
        this.nullableStringAdapter.d(writer, value_.contentUrl)
        writer.r()
    }

    /**
     * 45 is the exact length: 21 + 23 + 1 characters.
     */
    public override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("DeveloperMessagePayload")
            append(')')
        }
}
