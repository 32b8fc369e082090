package com.welnotor.welnotor.data.model

import androidx.annotation.StringRes
import androidx.work.NetworkType
import com.welnotor.welnotor.R

/**
 * The user's choice of how a new schedule is downloaded. [key] is stored in the preferences (and is
 * the settings list's value); [networkType] is what a background download waits for, null when it
 * never runs in the background; [minSdk] is the first API level that offers the choice.
 */
enum class AutoUpdatePreference(
    val key: String,
    @StringRes val titleRes: Int,
    val minSdk: Int,
    val networkType: NetworkType?,
    private val confirmation: Boolean?,
) {
    ASK("ask", R.string.auto_update_ask, 0, null, true),
    WIFI("wifi", R.string.auto_update_wifi, 0, NetworkType.UNMETERED, null),
    NOT_ROAMING("not_roaming", R.string.auto_update_not_roaming, 24, NetworkType.NOT_ROAMING, false),
    ALWAYS("always", R.string.auto_update_always, 0, NetworkType.CONNECTED, false);

    /** The value of this choice in the settings list. */
    val value: String get() = key

    /**
     * Whether a download in the foreground asks the user first: null when that depends on the
     * network in use at the time.
     */
    fun requiresConfirmation(): Boolean? = confirmation

    companion object {
        @JvmStatic
        fun fromKey(key: String?): AutoUpdatePreference? = entries.firstOrNull { it.key == key }
    }
}
