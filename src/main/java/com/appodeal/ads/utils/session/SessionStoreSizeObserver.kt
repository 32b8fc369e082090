package com.appodeal.ads.utils.session

import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * Trims the session list to [storeSize] whenever the store size changes,
 * updating state and persisting the trimmed list.
 */
class SessionStoreSizeObserver(private val manager: SessionManagerImpl) {

    /**
     * takeLast keeps the newest entries: with 5 sessions and storeSize 3, the last 3 remain. A
     * storeSize of 0 empties the list, and a negative one throws.
     */
    suspend operator fun invoke(storeSize: Int) {
        val stateHolder = manager.stateFlow
        val newState = stateHolder.updateAndGet { state ->
            val newSessions = state.sessions.takeLast(storeSize)
            state.copy(sessions = newSessions)
        }
        val store = manager.store
        // persist the trimmed list asynchronously
        CoroutineScope(AppDispatchers.io + CoroutineName("ApdSessionsInteractor")).launch {
            store.saveSessions(newState.sessions)
        }
    }
}
