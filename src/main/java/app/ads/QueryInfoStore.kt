package app.ads

import adunit.AdUnitInfo
import android.content.Context
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.ads.query.QueryInfo
import com.unity3d.scar.adapter.common.a_2
import eventstore.EventStore
import `j$`.util.concurrent.ConcurrentHashMap
import provider.ObjectProvider
import scheduling.JobWorkScheduler
import signals.SignalsMap
import transport.TransportProvider

class QueryInfoStore(
    val queryInfoGenerator: Any?,
    val queryInfoMap: Any?,
    val queryIdMap: Any?
) : TransportProvider {
    fun storeQueryInfo(id: String?, requestId: String?, queryInfo: QueryInfo?) {
        ((queryIdMap as SignalsMap).signals as HashMap<String?, String?>).put(id, requestId)
        val storage = queryInfoMap as SignalsStorage?
        if (storage != null) {
            (storage.queryInfos as ConcurrentHashMap<String?, QueryInfo?>).put(id, queryInfo)
        }
        (queryInfoGenerator as a_2).b()
    }

    override fun get(): Any? {
        val context = (queryInfoGenerator as ValueHolder).value as Context?
        val eventStore = (queryInfoMap as ObjectProvider).get() as EventStore?
        val config = (queryIdMap as SchedulerConfigFactory).get() as SchedulerConfig?
        return JobWorkScheduler(context, eventStore, config)
    }

    constructor(
        name: String?,
        location: String,
        index: Int,
        adTypeName: String,
        adUnit: AdUnitInfo?,
    ) : this(
        queryInfoGenerator = location,
        queryInfoMap = adTypeName,
        queryIdMap = adUnit
    )
}
