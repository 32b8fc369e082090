/*
 * Builds by index a notification platform, an ArrivalsRepository over the database, or a
 * LocaleInterceptor. All of them come from one injected provider whose result type must match the
 * index; the interceptor receives a string resource read through the Context.
 */
package app.di

import app.inject.InstanceProvider
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.manager.ChannelNotificationPlatform
import com.welnotor.welnotor.manager.LegacyNotificationPlatform
import app.repository.ArrivalsRepository
import app.remote.LocaleInterceptor

class MultiProvider(module : Any?, provider : InstanceProvider, index : Int) : InstanceProvider {

    override fun get(): Any? {
        when (_id) {
            0 -> {
                val context = (_arg)!!.get() as android.content.Context
                // API 26 (Android O) and later use the channel-based platform. Older versions get
                // the legacy one, backed by private preferences named "notifications".
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) return ChannelNotificationPlatform(context)
                else return LegacyNotificationPlatform(context, context.getSharedPreferences("notifications", android.content.Context.MODE_PRIVATE))
            }
            1 -> return ArrivalsRepository((_arg)!!.get() as AppDatabase)
            else -> return LocaleInterceptor(((_arg)!!.get() as android.content.Context).getString(2132017502))
        }

    }


    private val _arg : InstanceProvider
    private val _id : Int
    init {
        this._arg = provider
        this._id = index
    }
}
