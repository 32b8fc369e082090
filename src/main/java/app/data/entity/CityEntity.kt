/*
 * Defines the Room row for the cities table, keyed by code, which the directions, routes, shifts
 * and stops tables reference through cascading foreign keys. toCity copies every column into the
 * City model, so the entity stays the storage form and City the form used elsewhere. Room needs
 * type converters for the LocalDateTime, list and FileCredentials columns.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index

import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.FileCredentials

import java.time.LocalDateTime

@Entity(tableName = "cities", primaryKeys = ["code"], indices = [Index("selection")])
data class CityEntity(
    @JvmField val code: String,
    @JvmField val name: String,
    @JvmField val dateDownloaded: LocalDateTime,
    @JvmField val dateLatest: LocalDateTime,
    @JvmField val dateAcknowledgement: LocalDateTime,
    @JvmField val versionDownloaded: Long?,
    @JvmField val versionLatest: Long,
    @JvmField val selection: Long?,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val topicsDownloaded: List<String>,
    @JvmField val topicsLatest: List<String>,
    @JvmField val credentials: FileCredentials?
) {

    /**
     * Arguments are positional, so their order must match City's constructor; the three
     * LocalDateTime dates and the two topic lists share types, and swapping them would still
     * compile.
     */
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
