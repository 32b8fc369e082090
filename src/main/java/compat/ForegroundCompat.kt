package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.ServiceCompat

/** Starts a service in the foreground with the type that API 34 and later ask for. */
object ForegroundCompat {

    @JvmStatic
    fun startForeground(service: Service, id: Int, notification: Notification) {
        ServiceCompat.startForeground(
            service,
            id,
            notification,
            if (Build.VERSION.SDK_INT >= 34) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0,
        )
    }
}
