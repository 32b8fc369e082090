/*
 * Fills the collector's AppsFlyer state in two steps: stored conversion JSON becomes the
 * conversion map, then the AppsFlyer install ID becomes the attribution id. Each step replaces
 * only its own field and copies the other from the current state.
 */
package com.appodeal.ads.services.appsflyer.collector

import android.content.Context
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.modules.common.internal.service.ServiceData
import com.appodeal.ads.services.appsflyer.util.AppsFlyerPrefs
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * Собирает информацию об аттрибуции приложения
 */
public class ReadExternalAttributionData(
    private val context: Context,
    private val collector: ServiceDataCollectorImpl,
) {

    public suspend fun read(): Result<String> {
        val prefs = AppsFlyerPrefs(context)

        // This Result is dropped, so missing or unparsable conversion data leaves conversionData
        // unchanged and never fails read.
        runCatching {
            // Берем данные конверсии
            val conversionJSON = prefs.sharedPreferences.getString(
                "attributionId",
                null
            ) ?: throw IllegalArgumentException("No conversion data found")
            JSONObject(conversionJSON).toMap()
        }.onSuccess { conversionData ->
            collector.state.update {
                ServiceData.AppsFlyer(it.attributionId, conversionData)
            }
        }

        // Falls back to the stored AF_INSTALLATION value; fails only when both are null, and then
        // the state keeps its old id.
        return runCatching {
            // берем идентификатор установки AppsFlyer, иначе сохраненный в настройках
            AppsFlyerLib.getInstance().getAppsFlyerUID(prefs.context)
                ?: prefs.sharedPreferences.getString("AF_INSTALLATION", null)
                ?: throw IllegalArgumentException("No AttributionId found")
        }.onSuccess { attributionId ->
            collector.state.update {
                ServiceData.AppsFlyer(attributionId, it.conversionData)
            }
        }
    }
}
