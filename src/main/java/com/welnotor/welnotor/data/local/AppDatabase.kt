/*
 * Declares the Room database over nine entity tables: cities, routes, directions, the
 * direction-to-stop junction, stops, shifts, and favorite groups, directions and stops. Room
 * generates the concrete class, and each abstract getter yields a DAO or query object bound to
 * this database.
 */
package com.welnotor.welnotor.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.entity.CityEntity
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.FavoriteDirectionEntity
import app.data.entity.FavoriteGroupEntity
import app.data.entity.FavoriteStopEntity
import app.data.entity.RouteEntity
import app.data.entity.ShiftEntity
import app.data.entity.StopEntity
import com.welnotor.welnotor.data.local.dao.DownloadDao
import com.welnotor.welnotor.data.local.dao.FavoriteDao
import app.data.dao.CityDao
import app.data.dao.QueryFactory
import app.data.dao.ShiftDao
import app.data.dao.StopDao
import app.data.dao.TransportDao

/**
 * Changing any listed entity's columns needs a higher version and a migration, or Room fails when
 * it opens an existing database.
 */
@Database(
    entities = [
        CityEntity::class, RouteEntity::class, DirectionEntity::class, Direction2StopJunction::class,
        StopEntity::class, ShiftEntity::class, FavoriteGroupEntity::class, FavoriteDirectionEntity::class,
        FavoriteStopEntity::class,
    ],
    version = 9,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getCityDao(): CityDao
    abstract fun getQueryFactory(): QueryFactory
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getStopDao(): StopDao
    abstract fun getShiftDao(): ShiftDao
    abstract fun getTransportDao(): TransportDao
}
