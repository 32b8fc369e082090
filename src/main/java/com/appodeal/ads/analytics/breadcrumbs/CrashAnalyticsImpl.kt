/*
 * Holds a coroutine scope and the set of registered services. Each call launches its own coroutine
 * that waits for services, so callers return at once.
 */
package com.appodeal.ads.analytics.breadcrumbs

import H9.G_2
import H9.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CrashAnalyticsImpl {

    val scope: CoroutineScope = CoroutineScope(G_2.a + c_2.a())

    // Services that breadcrumbs and throwables are forwarded to
    val breadcrumbs: MutableStateFlow<Set<Any>> = MutableStateFlow(emptySet())

    /**
     * The block is deferred and only runs if an enabled service appears in time.
     */
    fun inlineAddBreadcrumb(block: () -> Breadcrumb) {
        scope.launch { AddBreadcrumbCoroutine(block) }
    }

    fun reportThrowable(throwable: Throwable) {
        scope.launch { ReportThrowableCoroutine(throwable) }
    }
}
