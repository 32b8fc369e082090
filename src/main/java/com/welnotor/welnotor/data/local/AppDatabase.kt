package com.welnotor.welnotor.data.local

import androidx.room.RoomDatabase
import com.welnotor.welnotor.data.local.dao.DownloadDao
import com.welnotor.welnotor.data.local.dao.FavoriteDao
import app.data.dao.CityDao
import app.data.dao.FavoriteStopDao
import app.data.dao.QueryFactory
import app.data.dao.StopDao
import app.data.dao.TransportDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getDirectionDao(): CityDao
    abstract fun getGroupDao(): QueryFactory
    abstract fun getRouteDao(): DownloadDao
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getTripDao(): StopDao
    abstract fun getScheduleDao(): FavoriteStopDao
    abstract fun getAlertDao(): TransportDao
}
