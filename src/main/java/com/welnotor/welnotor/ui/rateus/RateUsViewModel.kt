/*
 * Decides once per view model which in-app review strategy to offer and publishes it through
 * LiveData. On creation it counts an app start, then waits for remote config on the IO dispatcher.
 * It reads the requested strategy and gates it by stored timestamps and start counts. STORE falls
 * back to CUSTOM if the review flow can't be requested, and CUSTOM becomes NONE if the user rated
 * recently. A successful ReviewInfo is kept in reviewInfo, and the two public methods persist
 * outcomes on App.scope.
 */
package com.welnotor.welnotor.ui.rateus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.welnotor.welnotor.App
import com.welnotor.welnotor.Config
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import dispatchers.AppDispatchers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

class RateUsViewModel(
    private val reviewManager: ReviewManager,
    private val settingsRepository: SettingsRepositoryImpl
) : ViewModel() {

    /**
     * Assigned in init to the same object as mutableStrategy, so both names expose one mutable
     * LiveData.
     */
    val strategy: MutableLiveData<Config.InAppReview.Strategy>
    val mutableStrategy = MutableLiveData<Config.InAppReview.Strategy>()

    init {
        strategy = mutableStrategy
        // The start is counted before the check, so this start already counts toward
        // rate_dialog_min_app_start.
        viewModelScope.launch {
            settingsRepository.incAppStarts()
            val strategy = withContext(AppDispatchers.io) { checkReviewRequirements() }
            // Back on viewModelScope's main dispatcher here, where setting LiveData.value is
            // allowed.
            mutableStrategy.value = strategy
        }
    }

    private suspend fun checkReviewRequirements(): Config.InAppReview.Strategy {
        // Wait until the remote config is ready
        suspendCoroutine<Unit> { continuation ->
            Config.remote.ensureInitialized()
                .addOnCompleteListener { continuation.resume(Unit) }
        }

        // Uppercased with Locale.US so names match the enum constants on any device locale.
        val requestedName = Config.remote.getString("rate_dialog_strategy")
            .uppercase(Locale.US)
        val requestedStrategy = try {
            Config.InAppReview.Strategy.valueOf(requestedName)
        } catch (e: IllegalArgumentException) {
            Config.InAppReview.Strategy.NONE
        }
        AppLogger.log("checkReviewRequirements: requested=$requestedStrategy")

        var result = if (requestedStrategy == Config.InAppReview.Strategy.NONE) {
            Config.InAppReview.Strategy.NONE
        } else {
            val rateUsLastAttempt = settingsRepository.getRateUsLastAttempt()
            // A recorded attempt takes over: only the delay since it matters, and the start-count
            // and first-start checks are skipped. Example: attempt 10 days ago, delay 14 gives 10
            // < 14, so NONE.
            if (rateUsLastAttempt > 0) {
                val rateUsLastAttemptDays =
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - rateUsLastAttempt)
                val requiredDays = Config.remote.getLong("rate_dialog_delay_attempt_days")
                if (rateUsLastAttemptDays < requiredDays) {
                    Config.InAppReview.Strategy.NONE
                } else {
                    requestedStrategy
                }
            } else {
                // Check app starts:
                val appStarts = settingsRepository.getAppStartsCount()
                val remoteConfig = Config.remote
                if (appStarts < remoteConfig.getLong("rate_dialog_min_app_start")) {
                    Config.InAppReview.Strategy.NONE

                } else {
                    // Check days from first app start:
                    val firstAppStartDays = TimeUnit.MILLISECONDS.toDays(
                        System.currentTimeMillis() -
                                settingsRepository.getFirstAppStart()
                    )
                    val requiredDays = remoteConfig.getLong("rate_dialog_min_days")
                    if (firstAppStartDays < requiredDays) {
                        Config.InAppReview.Strategy.NONE
                    } else {
                        requestedStrategy
                    }
                }
            }
        }

        if (result == Config.InAppReview.Strategy.STORE) {
            // The review flow is requested only for STORE, and reviewInfo is set before resuming.
            val success = suspendCoroutine<Boolean> { continuation ->
                AppLogger.logInfo("requestStoreReview")
                reviewManager.requestReviewFlow()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            reviewInfo = task.result
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                    }
            }
            if (!success) {
                // When the store flow can't be requested, the custom dialog is shown instead.
                result = Config.InAppReview.Strategy.CUSTOM
            }
        }

        // This also covers CUSTOM reached by the fallback. Example: rated 20 days ago,
        // rate_dialog_delay_done_days 30 gives 20 < 30, so NONE.
        if (result == Config.InAppReview.Strategy.CUSTOM) {
            val rated = settingsRepository.getRated()
            if (rated > 0) {
                val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - rated)
                val requiredDays = Config.remote.getLong("rate_dialog_delay_done_days")
                if (days < requiredDays) {
                    result = Config.InAppReview.Strategy.NONE
                }
            }
        }

        AppLogger.log("checkReviewRequirements: result=$result")
        return result
    }

    /**
     * Hides the dialog at once by publishing NONE, then saves the rating.
     */
    fun onCustomDialogRated() {
        mutableStrategy.value = Config.InAppReview.Strategy.NONE
        App.scope.launch {
            settingsRepository.saveRated()
        }
    }

    /**
     * Runs on App.scope rather than viewModelScope, so clearing this view model doesn't cancel the
     * save.
     */
    fun saveRateUsAttempt() {
        App.scope.launch {
            settingsRepository.saveRateUsAttempt()
        }
    }

    /**
     * Set only when requestReviewFlow succeeds, otherwise it stays null.
     */
    var reviewInfo: ReviewInfo? = null
}
