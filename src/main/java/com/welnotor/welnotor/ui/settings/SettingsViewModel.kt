/*
 * Holds the settings screen state in an Orbit container: the chosen auto-update option, the
 * options offered and the selected city. When the container is created, it loads settings if
 * either auto-update field is null, then starts watching the selected city. saveAutoUpdate writes
 * the choice to shared preferences and then updates state.
 */
package com.welnotor.welnotor.ui.settings

import android.os.Build
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.CityRepository
import com.welnotor.welnotor.data.model.AutoUpdatePreference
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import repository.SettingsRepository

internal class SettingsViewModel(
    private val repo: CityRepository,
    private val settings: SettingsRepository,
) : ViewModel(), ContainerHost<SettingsState, Any> {

    override val container = container<SettingsState, Any>(
        SettingsState(
            null,
            null,
            null,
        ),
        onCreate = {
            Logger.debug("onCreateContainer: $state")
            if (state.autoUpdatePreference == null || state.autoUpdateValues == null) {
                // The initial state has both fields null, so the first creation always loads
                // settings.
                loadSettings()
            }
            observeCity()
        }
    )

    private fun loadSettings() = intent {
        Logger.info("loadSettings")
        val autoUpdatePreference = settings.getAutoUpdatePreference()
        reduce {
            state.copy(
                autoUpdatePreference = autoUpdatePreference,
                // Only offer the options supported by this device's SDK level
                autoUpdateValues = AutoUpdatePreference.values().filter { Build.VERSION.SDK_INT >= it.minSdk },
            )
        }
    }

    private fun observeCity() = intent {
        Logger.info("observeCity")
        // distinctUntilChanged skips repeated equal cities so state is not reduced again for them.
        // Collection runs in viewModelScope, so it ends when the view model is cleared.
        repo.observeSelectedCity().distinctUntilChanged()
            .onEach { city -> reduce { state.copy(city = city) } }
            .launchIn(viewModelScope)
    }

    fun saveAutoUpdate(value: AutoUpdatePreference) = intent {
        Logger.log("saveAutoUpdate: $value")
        // The edit extension applies asynchronously by default, and the state update below does
        // not wait for the write to reach disk.
        settings.preferences.edit { putString("settingsAutoUpdate2", value.key) }
        reduce { state.copy(autoUpdatePreference = value) }
    }
}
