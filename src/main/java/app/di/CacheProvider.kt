/*
 * One class serves two bindings, chosen by index. Index 0 gives a VehiclesCache over the database;
 * any other value gives a 1048576-byte OkHttp disk cache under the Context's cacheDir.
 */
package app.di

import app.inject.InstanceProvider
import com.welnotor.welnotor.data.local.AppDatabase
import app.repository.VehiclesCache

class CacheProvider(module : Any?, provider : InstanceProvider, index : Int) : InstanceProvider {

    override fun get(): Any {
        when (_id) {
            0 -> return VehiclesCache((_arg)!!.get() as AppDatabase)
            else -> return okhttp3.Cache(((_arg)!!.get() as android.content.Context).cacheDir, 1048576L)
        }

    }


    private val _arg : InstanceProvider
    private val _id : Int
    init {
        this._arg = provider
        this._id = index
    }
}
