/*
 * Handles an app-update push message. It reads the JSON "payload" entry and decodes it with Moshi
 * into `AppUpdatePayload`. It then checks whether this build still meets the update's minimum and
 * exclusion list, logs an analytics status, and in one case shows the update notification. A
 * missing payload throws `NOPAY`, and a payload that decodes to null throws `NULPAY`. The Moshi
 * instance, preference store and notifications manager are fetched lazily from `App.instance` on
 * first use.
 */
package com.welnotor.welnotor.data.remote.messaging

import android.content.Context
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.App

class AppUpdateHandler : (Context, Map<String, String>, Boolean) -> Unit {
    private val moshi by lazy { App.instance.component.moshi }
    private val settings by lazy { App.instance.component.preferenceStore }
    private val notifications by lazy { App.instance.notificationsManager }

    override fun invoke(context: Context, data: Map<String, String>, foreground: Boolean): Unit =
        (data["payload"] ?: throw MessagingHandlerException("NOPAY", "Can't get payload!")).run {
        moshi.adapter(AppUpdatePayload::class.java).fromJson(this)
    }?.run {
        val isForced = settings.isForced()
        val isUnknown = settings.isNewUpdate(this)
        // 1198: version code of this build
        val isSupportedNow = (1198 >= minSupportedCode) && (unsupportedCodes?.contains(1198) != true)
        val date = updated
        // Branch order keeps the statuses exclusive: a known update is logged as "known" before
        // support is checked.
        when {
            !isUnknown -> Analytics.Event.FCM_APP_UPDATE.log("updatedAt" to date, "status" to "known")
            isSupportedNow -> Analytics.Event.FCM_APP_UPDATE.log("updatedAt" to date, "status" to "supported")
            else -> {
                // The update notification is shown for an unknown update that this build no
                // longer meets, unless the update is already forced.
                if (isForced) {
                    Analytics.Event.FCM_APP_UPDATE.log("updatedAt" to date, "status" to "not_supported")
                } else {
                    Analytics.Event.FCM_APP_UPDATE.log("updatedAt" to date, "status" to "forbidden")
                    notifications.messagingGroup.importantChannel.showAppUpdate()
                }
            }
        }
    } ?: throw MessagingHandlerException("NULPAY", "Can't parse payload from json!")
}
