/*
 * Records in a private "hints" preferences file whether the home cities popup has been shown.
 * Reads return false until the save call commits true, and both calls run on the IO dispatcher.
 */
package com.welnotor.welnotor.data

import logging.AppLogger
import dispatchers.AppDispatchers
import android.content.Context
import kotlinx.coroutines.withContext

class HintRepositoryImpl(context: Context) {

    private val prefs = context.getSharedPreferences("hints", Context.MODE_PRIVATE)

    suspend fun wasCitiesPopupShown(): Boolean {
        return withContext(AppDispatchers.io) {
            prefs.getBoolean(KEY_HOME_CITIES_POPUP, false)
        }
    }

    suspend fun saveCitiesPopupShown() {
        withContext(AppDispatchers.io) {
            // A failed synchronous commit is only logged, so the popup may appear again later.
            if (!prefs.edit().putBoolean(KEY_HOME_CITIES_POPUP, true).commit()) {
                AppLogger.instance.log("saveCitiesPopupShown.commit -> false")
            }
        }
    }

    private companion object {
        private const val KEY_HOME_CITIES_POPUP: String = "home.cities.popup"
    }
}
