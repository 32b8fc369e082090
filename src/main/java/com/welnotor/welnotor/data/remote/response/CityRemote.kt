/*
 * Maps one remote city record, with its data files, to the local City model. toLocal takes date
 * and version from the schema-1 db, or otherwise from the highest-schema db. It attaches storage
 * credentials only from the schema-1 db.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.FileCredentials
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class CityRemote(
    @Json(name = "name")
    val name: String,

    @Json(name = "uniqueTechName")
    val code: String,

    @Json(name = "jsonDbs")
    val dbs: List<DbRemote>,

    @Json(name = "fcmTopics")
    val topics: List<FcmTopicsRemote>? = null,

    @Json(name = "latitude")
    val latitude: Double? = null,

    @Json(name = "longitude")
    val longitude: Double? = null,
) {

    /**
     * Db with [DbRemote.schema] equal to 1, if any
     */
    fun findPrimaryDb(): DbRemote? {
        return dbs.find { it.schema == 1 }
    }

    /**
     * Uses the primary db, or else the db with the highest schema; null when there are no dbs
     */
    fun toLocal(): City? {
        // Missing coordinates become 0.0 and missing topics an empty list, and credentials are
        // null when no primary db exists.
        val mapFunc: (primaryDb: DbRemote?, fallback: DbRemote) -> City = { primaryDb, fallback ->
            City(
                code,
                name,
                null,
                fallback.date,
                LocalDateTime.now(),
                null,
                fallback.version,
                0L,
                latitude ?: 0.0,
                longitude ?: 0.0,
                null,
                topics?.map { it.name } ?: emptyList(),
                primaryDb?.run {
                    FileCredentials(
                        region = s3Region,
                        bucket = s3Bucket,
                        key = s3Key,
                        access = s3Access,
                        secret = s3Secret,
                        token = s3Url,
                    )
                },
            )
        }

        return findPrimaryDb()?.let {
            // With a primary db, that one db supplies date, version and credentials.
            mapFunc(it, it)
        } ?: dbs.maxByOrNull {
            it.schema
        }?.let {
            mapFunc(
                findPrimaryDb(),
                it,
            )
        }
    }
}
