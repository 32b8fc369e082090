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
import java.util.LinkedList

@Dao
internal abstract class DownloadDao {

    /**
     * Every DAO call made inside the block runs in one transaction and rolls back together if the
     * block throws.
     */
    @Transaction
    open suspend fun withTransaction(block: suspend DownloadDao.() -> Unit) {
        block()
    }

    @Query(
        """
        SELECT * FROM city
        WHERE code IS :code
        """
    )
    /**
     * The return type is non-null, so callers should only pass a code that has a city row.
     */
    abstract suspend fun findDownload(code: String): CityEntity

    @Insert
    abstract suspend fun saveDownload(zip: CityEntity)

    @Query("SELECT * FROM city LIMIT 1")
    abstract suspend fun findCurrentDownload(): CityEntity?

    @Insert
    abstract suspend fun saveLinks(links: List<StopEntity>)

    @Insert
    abstract suspend fun saveSegments(segments: List<RouteEntity>)

    @Insert
    abstract suspend fun saveFiles(files: List<DirectionEntity>)

    @Insert
    abstract suspend fun saveChunks(chunks: List<Direction2StopJunction>)

    @Insert
    abstract suspend fun saveHeaders(headers: List<ShiftEntity>)

    /**
     * A row that conflicts on a unique key is replaced instead of making the insert fail.
     */
    @Query(
        """
        INSERT OR REPLACE INTO city (code, name, date_latest, version_latest, topics_latest, credentials, date_downloaded)
        VALUES (:code, :name, :dateLatest, :versionLatest, :topicsLatest, :credentials, :dateDownloaded)
        """
    )
    abstract suspend fun createDownload(
        code: String,
        name: String,
        dateLatest: LocalDateTime,
        versionLatest: Long,
        topicsLatest: List<String>,
        credentials: FileCredentials?,
        dateDownloaded: LocalDateTime,
    )

    internal suspend fun createDownloadNow(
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
            dateDownloaded = LocalDateTime.now(),
        )
    }

    /**
     * All steps share one transaction, so a failing insert leaves the previous data in place.
     */
    @Transaction
    open suspend fun update(
        code: String,
        links: LinkedList<StopEntity>,
        segments: LinkedList<RouteEntity>,
        files: LinkedList<DirectionEntity>,
        chunks: LinkedList<Direction2StopJunction>,
        headers: ArrayList<ShiftEntity>,
        update: CityEntity.() -> CityEntity,
    ) {
        // The current row is read first so the update lambda can build on its values.
        val download: CityEntity = findDownload(code)
        // This removes every city except code; for example, with rows A and B and code A, only B
        // is deleted.
        deleteDownloads(code)
        val updated: CityEntity = download
            .update()
        saveDownload(updated)
        saveLinks(links)
        saveSegments(segments)
        saveFiles(files)
        saveChunks(chunks)
        saveHeaders(headers)
    }

    /**
     * Keeps only the row for code, so findCurrentDownload sees at most that one city.
     */
    @Query("DELETE FROM city where code IS NOT :code")
    abstract suspend fun deleteDownloads(code: String)
}
