package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import android.content.SharedPreferences
import com.welnotor.welnotor.data.model.AutoUpdatePreference
import com.welnotor.welnotor.data.remote.messaging.AppUpdatePayload

/**
 * The app's settings, kept in the "zippyAppSettings" preferences ([preferences]).
 */
interface SettingsRepository {
    val preferences: SharedPreferences

    /** True until the first run has been routed (onboarding). */
    var isFirstRun: Boolean

    /** Whether the step that stands for the permissions screen was done. */
    fun hasShownPermissions(): Boolean

    fun savePermissionsShown()

    /** The code of the city the app last opened, if any. */
    fun selectedCityId(): String?

    fun saveSelectedCityId(cityId: String?)

    /** Keeps the latest app-update payload (remote config `app_update_payload` or FCM). */
    fun store(payload: AppUpdatePayload)

    /** The payload last stored, if any. */
    fun appUpdate(): AppUpdatePayload?

    /** How a new schedule is downloaded (the settings screen's auto-update choice). */
    fun getAutoUpdatePreference(): AutoUpdatePreference

    /** Routes shown as a grid (true) or a list, kept under "typeViewRoutes"; the routes screens set and follow it. */
    val typeViewRoutesFlow: MutableStateFlow<Boolean>?

    fun observeTypeViewRoutes(): Flow<Boolean>

    /** True when the stored payload no longer supports this build (version code 1198). */
    val isUnsupportedVersion: Boolean
        get() = appUpdate()?.let { 1198 < it.minSupportedCode || it.unsupportedCodes?.contains(1198) == true } ?: false

    /** An update is forced while this build is unsupported. */
    fun isForced(): Boolean = isUnsupportedVersion

    /** True when [payload] is newer than the one stored. */
    fun isNewUpdate(payload: AppUpdatePayload): Boolean = payload.updated > (appUpdate()?.updated ?: 0L)

    /** The transit server is not asked while this build is unsupported (it refuses it). */
    fun isNetworkForbidden(): Boolean = isUnsupportedVersion
}
