/*
 * Builds by index a FavoritesRepository over the database (0), a ConnectivityInterceptor over the
 * Context (1), or otherwise the app's private SharedPreferences file, all from one injected
 * provider.
 */
package app.di

import android.content.Context
import app.inject.InstanceProvider
import com.welnotor.welnotor.data.local.AppDatabase
import app.repository.FavoritesRepository
import app.remote.ConnectivityInterceptor

class SettingsProvider(module : Any?, provider : InstanceProvider, index : Int) : InstanceProvider {

    override fun get(): Any? {
        when (_id) {
            0 -> return FavoritesRepository((_arg)!!.get() as AppDatabase)
            1 -> return ConnectivityInterceptor((_arg)!!.get() as Context)
            else -> return ((_arg)!!.get() as Context).getSharedPreferences("zippyAppSettings", Context.MODE_PRIVATE)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }

    }


    /**
     * This provider must yield an AppDatabase for index 0 and a Context for any other index; a
     * mismatch fails the cast in get().
     */
    private val _arg : InstanceProvider
    private val _id : Int
    init {
        this._arg = provider
        this._id = index
    }
}
