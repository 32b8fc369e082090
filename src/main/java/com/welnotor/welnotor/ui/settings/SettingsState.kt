package com.welnotor.welnotor.ui.settings

import com.welnotor.welnotor.data.model.AutoUpdatePreference
import com.welnotor.welnotor.data.model.City

/** The settings screen's state: the selected city, the auto-update choice and the choices offered. */
data class SettingsState(
    val city: City?,
    val autoUpdatePreference: AutoUpdatePreference?,
    val autoUpdateValues: List<AutoUpdatePreference>?,
)
