/*
 * Handles a developer push message. It decodes the JSON "payload" entry into
 * `DeveloperMessagePayload` and passes it to the messaging group's `send`. A missing payload
 * throws `NOPAY`, and a payload that decodes to null throws `NULPAY`.
 */
package com.welnotor.welnotor.data.remote.messaging

import android.content.Context
import com.welnotor.welnotor.App

class DeveloperMessageHandler : (Context, Map<String, String>, Boolean) -> Unit {
    private val moshi by lazy { App.instance.component.moshi }
    private val notifications by lazy { App.instance.notificationsManager }

    override fun invoke(context: Context, data: Map<String, String>, foreground: Boolean): Unit =
        (data["payload"] ?: throw MessagingHandlerException("NOPAY", "Can't get payload!")).run {
        moshi.adapter(DeveloperMessagePayload::class.java).fromJson(this)
    }?.run {
        notifications.messagingGroup.send(this)
    } ?: throw MessagingHandlerException("NULPAY", "Can't parse payload from json!")
}
