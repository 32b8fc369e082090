/*
 * Waits up to 20 seconds for a registered service, then reports the throwable to every
 * CrashReportingService, without the breadcrumbs-enabled filter.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

internal suspend fun CrashAnalyticsImpl.ReportThrowableCoroutine(
    throwable: Throwable,
) {
    // Because withTimeout sits inside runCatching, a timeout is only logged.
    kotlin.runCatching {
        withTimeout(20_000L) {
            breadcrumbs.first { it.isNotEmpty() }
                .filterIsInstance<CrashReportingService>()
                .forEach { it.reportThrowable(throwable) }
        }
    }.onFailure {
        logInternal("SDK", "Error during error reporting: ${it.message}")
    }
}
