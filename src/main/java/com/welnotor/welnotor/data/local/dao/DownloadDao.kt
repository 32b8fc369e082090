package com.welnotor.welnotor.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.welnotor.welnotor.data.model.FileCredentials
import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import java.time.LocalDateTime

@Dao
abstract class DownloadDao {

    /**
     * Every DAO call made inside the block runs in one transaction and rolls back together if the
     * block throws.
     */
    @Transaction
    open suspend fun withTransaction(block: suspend (DownloadDao) -> Unit) {
        block(this)
    }

    @Query(
        """
        SELECT * FROM city
        WHERE code IS :code
        """
    )
    /**
     * Null when the city has no row yet (a first download).
     */
    abstract suspend fun findDownload(code: String): CityEntity?

    @Insert
    abstract suspend fun saveDownload(city: CityEntity)

    @Query("SELECT * FROM city LIMIT 1")
    abstract suspend fun findCurrentDownload(): CityEntity?

    @Insert
    abstract suspend fun saveStops(stops: List<StopEntity>)

    @Insert
    abstract suspend fun saveRoutes(routes: List<RouteEntity>)

    @Insert
    abstract suspend fun saveDirections(directions: List<DirectionEntity>)

    @Insert
    abstract suspend fun saveJunctions(junctions: List<Direction2StopJunction>)

    @Insert
    abstract suspend fun saveShifts(shifts: List<ShiftEntity>)

    /**
     * Refreshes the latest-version fields of a city that is already stored; a city without a row
     * is left out (the v9 implementation is an UPDATE of `cities`).
     */
    @Query(
        """
        UPDATE city SET name = :name, date_latest = :dateLatest, version_latest = :versionLatest,
        topics_latest = :topicsLatest, credentials = :credentials, date_downloaded = :dateAcknowledgement
        WHERE code IS :code
        """
    )
    abstract suspend fun createDownload(
        code: String,
        name: String,
        dateLatest: LocalDateTime,
        versionLatest: Long,
        topicsLatest: List<String>,
        credentials: FileCredentials?,
        dateAcknowledgement: LocalDateTime,
    )

    suspend fun createDownloadNow(
        code: String,
        name: String,
        dateLatest: LocalDateTime,
        versionLatest: Long,
        topicsLatest: List<String>,
        credentials: FileCredentials?,
    ) {
        return createDownload(
            code = code,
            name = name,
            dateLatest = dateLatest,
            versionLatest = versionLatest,
            topicsLatest = topicsLatest,
            credentials = credentials,
            dateAcknowledgement = LocalDateTime.now(),
        )
    }

    /**
     * All steps share one transaction, so a failing insert leaves the previous data in place.
     */
    @Transaction
    open suspend fun update(
        code: String,
        stops: List<StopEntity>,
        routes: List<RouteEntity>,
        directions: List<DirectionEntity>,
        junctions: List<Direction2StopJunction>,
        shifts: List<ShiftEntity>,
        update: (CityEntity?) -> CityEntity,
    ) {
        // The current row is read first so the update lambda can build on its values.
        val download: CityEntity? = findDownload(code)
        // Removes this city's row; its old routes, directions, stops and shifts go with it
        // (ON DELETE CASCADE), so the new ones replace them.
        deleteDownloads(code)
        val updated: CityEntity = update(download)
        saveDownload(updated)
        saveStops(stops)
        saveRoutes(routes)
        saveDirections(directions)
        saveJunctions(junctions)
        saveShifts(shifts)
    }

    /**
     * Removes the row of code (and, by cascade, its downloaded data).
     */
    @Query("DELETE FROM city where code IS :code")
    abstract suspend fun deleteDownloads(code: String)
}
