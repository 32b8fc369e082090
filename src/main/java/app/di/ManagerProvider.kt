/*
 * Builds one of three objects by index from a single injected provider. Index 0 gives a
 * NotificationsManager over a NotificationPlatform, 1 gives a FavoriteRepositoryImpl over the
 * database, and anything else gives a SettingsRepository.
 */
package app.di

import android.content.SharedPreferences
import app.inject.InstanceProvider
import com.welnotor.welnotor.data.FavoriteRepositoryImpl
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.manager.NotificationPlatform
import com.welnotor.welnotor.manager.NotificationsManager
import app.settings.SettingsRepository

class ManagerProvider(module : Any?, provider : InstanceProvider, index : Int) : InstanceProvider {

    override fun get(): Any {
        when (_id) {
            0 -> return NotificationsManager((_arg)!!.get() as NotificationPlatform)
            1 -> return FavoriteRepositoryImpl((_arg)!!.get() as AppDatabase)
            else -> {
                // The settings repository is filled in through properties after construction: its
                // cache is set to null and its preferences are assigned before it is returned.
                val preferences = (_arg)!!.get() as SharedPreferences
                val settingsRepository = SettingsRepository()
                settingsRepository.cache = null
                settingsRepository.preferences = preferences
                return settingsRepository
            }
        }

    }


    private val _arg : InstanceProvider
    private val _id : Int
    init {
        this._arg = provider
        this._id = index
    }
}
