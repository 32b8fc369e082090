package app.data.entity

import androidx.room.Ignore

import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.FileCredentials

import java.time.LocalDateTime

/**
 * Arguments to City are positional, so their order must match City's constructor; swapping
 * same-typed fields would compile but exchange the values.
 */
data class CityEntity(
    val code: String,
    val name: String,
    val dateDownloaded: LocalDateTime,
    val dateLatest: LocalDateTime,
    val dateAcknowledgement: LocalDateTime,
    val versionDownloaded: Long?,
    val versionLatest: Long,
    val selection: Long?,
    val latitude: Double,
    val longitude: Double,
    val topicsDownloaded: List<String>,
    val topicsLatest: List<String>,
    val credentials: FileCredentials?
) {

    @Ignore
    fun toCity() = City(
        code,
        name,
        dateDownloaded,
        dateLatest,
        dateAcknowledgement,
        versionDownloaded,
        versionLatest,
        selection,
        latitude,
        longitude,
        topicsDownloaded,
        topicsLatest,
        credentials
    )
}
