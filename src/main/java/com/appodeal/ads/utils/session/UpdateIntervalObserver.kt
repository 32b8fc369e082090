package com.appodeal.ads.utils.session

import kotlinx.coroutines.launch

/**
 * Cancels the existing interval-update job and schedules a new one when the update interval changes.
 */
class UpdateIntervalObserver(private val manager: SessionManagerImpl) {

    suspend operator fun invoke(updateInterval: Long) {
        // cancel the running interval job and schedule a new one
        manager.intervalJob?.cancel()
        // Cancelling first keeps at most one interval job running. On the first call the job is
        // null and nothing is cancelled.
        manager.intervalJob = manager.scope.launch {
            IntervalUpdateJob(manager)()
        }
    }
}
