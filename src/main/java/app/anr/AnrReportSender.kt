/*
 * Collects stored ANR report files, loads each as instrument data, keeps the valid ones, sorts
 * them and uploads up to five as one JSON array under "anr_reports". sendReports returns early
 * when CrashGuard disables this object or m_2.s() is true, and any throwable goes to
 * CrashGuard.logError instead of escaping.
 */
package app.anr

import app.ads.ReportComparator
import app.crashguard.CrashGuard
import app.dispatch3.LogFileFilter
import app.instrument.AnalyticsLog
import app.instrument.ReportUploadCallback
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.m_2
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicBoolean

internal object AnrReportSender {

    @JvmField
    val sending = AtomicBoolean(false)

    @JvmStatic
    fun sendReports() {
        if (CrashGuard.isDisabled(AnrReportSender::class.java)) return

        try {
            if (m_2.s()) return

            // A null log directory gives an empty list, so the upload still runs with an empty
            // array.
            val reports = AnalyticsLog.logDirectory()
                ?.listFiles(LogFileFilter(2))
                .orEmpty()
                .map(InstrumentData.Builder::load)
                .filter(InstrumentData::isValid)
                .sortedWith(ReportComparator(10))

            // At most the first five reports are sent
            val reportsArray = JSONArray()
            for (i in 0 until minOf(reports.size, 5)) {
                reportsArray.put(reports[i])
            }

            // The callback gets the full sorted list, not only the entries put in the array.
            AnalyticsLog.upload("anr_reports", reportsArray, ReportUploadCallback(reports, 1))
        } catch (t: Throwable) {
            CrashGuard.logError(AnrReportSender::class.java, t)
        }
    }
}
