package com.welnotor.welnotor.data.remote.response

import w6.g_2
import w6.i_2
import java.time.LocalDateTime

/**
 * DbRemoteJsonAdapter reads this class. Every field but s3Url must be present and non-null or
 * parsing throws; a missing downloadUrl leaves s3Url null.
 */
@i_2(generateAdapter = true)
data class DbRemote(
    @g_2(name = "startDate")
    val date: LocalDateTime,
    @g_2(name = "dbVersion")
    val version: Long,
    @g_2(name = "schemaVersion")
    val schema: Int,
    @g_2(name = "s3RegionName")
    val s3Region: String,
    @g_2(name = "s3BucketName")
    val s3Bucket: String,
    @g_2(name = "s3KeyName")
    val s3Key: String,
    @g_2(name = "s3AccessKey")
    val s3Access: String,
    @g_2(name = "s3SecretKey")
    val s3Secret: String,
    @g_2(name = "downloadUrl")
    val s3Url: String? = null
) {
    // Storage location and credentials are left out
    override fun toString(): String = "DbRemote(date=$date, version=$version, schema=$schema, ...)"
}
