/*
 * Suspends until at least one service is in breadcrumbs, then sends one breadcrumb to every
 * CrashReportingService there that has breadcrumbs enabled, with a 20-second limit.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

internal suspend fun CrashAnalyticsImpl.AddBreadcrumbCoroutine(
    breadcrumbBlock: () -> Breadcrumb,
) {
    withTimeout(20_000L) {
        kotlin.runCatching {
            breadcrumbs.first { it.isNotEmpty() }
                .filterIsInstance<CrashReportingService>()
                .filter { it.isBreadcrumbsEnabled }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    // The block is only invoked when an enabled service exists, so no breadcrumb
                    // is built otherwise.
                    val breadcrumb = breadcrumbBlock()
                    forEach {
                        it.addBreadcrumb(breadcrumb.key, breadcrumb.getData())
                    }
                }
        }.onFailure {
            logInternal("SDK", "Error during breadcrumb adding: ${it.message}")
        }
    }
}
