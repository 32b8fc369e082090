/*
 * Exposes one process-wide session manager by building a single SessionManagerImpl whose coroutine
 * scope runs on the main dispatcher and whose store serializes session info into AppodealStorage.
 * Callers add activity lifecycle callbacks to the manager's shared state holder and read the
 * current session from it.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.context.Application
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import com.appodeal.ads.storage.AppodealStorage
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Default implementation of [SessionManager].
 *
 * Delegates to a [SessionManagerImpl] instance backed by the shared session storage.
 */
object DefaultSessionManager : SessionManager {

    val manager = SessionManagerImpl(
        scope = CoroutineScope(AppDispatchers.main + CoroutineName("ApdSessionManager")),
        contextProvider = Application,
        store = SessionStore(sessionInfoSerializer = SessionJsonParser(storage = AppodealStorage)),
    )

    fun addLifecycleCallback(lifecycleCallback: ActivityProvider.LifecycleCallback) {
        // update reruns this lambda if another thread changed the collection in the meantime, so a
        // registration made concurrently is not lost.
        manager.stateHolder.callbacks.update { callbacks ->
            callbacks + lifecycleCallback
        }
    }

    override fun getCurrentSession(): SessionState {
        return manager.currentSession
    }
}
