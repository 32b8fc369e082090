/*
 * Holds a remote database's start date, version and schema numbers and the S3 region, bucket, key,
 * access keys and optional download URL, read from JSON whose field names differ from the Kotlin
 * property names.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

/**
 * Moshi codegen builds the adapter; a missing downloadUrl falls back to null, and the Moshi
 * instance needs a LocalDateTime adapter.
 */
@JsonClass(generateAdapter = true)
data class DbRemote(
    @Json(name = "startDate")
    val date: LocalDateTime,
    @Json(name = "dbVersion")
    val version: Long,
    @Json(name = "schemaVersion")
    val schema: Int,
    @Json(name = "s3RegionName")
    val s3Region: String,
    @Json(name = "s3BucketName")
    val s3Bucket: String,
    @Json(name = "s3KeyName")
    val s3Key: String,
    @Json(name = "s3AccessKey")
    val s3Access: String,
    @Json(name = "s3SecretKey")
    val s3Secret: String,
    @Json(name = "downloadUrl")
    val s3Url: String? = null
) {
    // Storage location and credentials are left out
    override fun toString(): String = "DbRemote(date=$date, version=$version, schema=$schema, ...)"
}
