/*
 * Holds four untyped arguments and an opcode, and when run it casts the arguments to the types the
 * chosen branch expects and makes one call with them. Each branch reads only this object's four
 * immutable fields, so an instance can be built on one thread, queued, and run later on another.
 * The call to make is fixed when the object is built. Opcodes 0 to 9 select their own branches,
 * and every other value, negatives included, falls to the else branch. A slot holding the wrong
 * type, or holding null where a non-null type is cast, makes run throw at that cast.
 */
package app.dispatch2

import android.content.Context
import android.util.Pair
import androidx.work.b_2
import androidx.work.impl.WorkDatabase
import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.impl.ka_2
import com.applovin.impl.la_2
import com.appodeal.ads.Q0_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.nativead.e_2
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.my.target.r5_2
import com.my.target.x2_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import io.bidmachine.media3.exoplayer.source.LoadEventInfo
import media.LoadData
import media.LoadInfo
import media.Source
import media.SourceEventListener
import work.WorkScheduler
import work.WorkSchedulers
import workspec.WorkRef
import java.io.File

/**
 * Runs one of several deferred calls with four arguments, chosen by [opcode].
 */
@Suppress("SpellCheckingInspection")
class MultiArgTaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val opcode: Int
) : Runnable {

    /**
     * The suppression covers casts to generic types such as List<WorkScheduler>. Only the raw List
     * is checked at runtime, so a wrong element type shows up later, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> {
                // The listener is reached through the forwarding listener's outer object. The call
                // therefore goes to whatever eventListener that object holds when this runs, not
                // when the task was built.
                val listener = (first as MediaSourceRegistry.ForwardingListener).outer.eventListener
                // The pair packs two values into one slot. Its first must be an Int and its second
                // a Source.PeriodId, and they become the first two arguments of the forwarded
                // call.
                val pair = second as Pair<*, *>
                listener.onLoadForwarded(
                    pair.first as Int,
                    pair.second as Source.PeriodId,
                    third as LoadInfo,
                    fourth as LoadData,
                )
            }
            1 -> {
                // Unlike opcode 0, the index and period id come from the dispatcher in the first
                // slot. The second slot is the listener that receives the call.
                val dispatcher = first as SourceEventListener.Dispatcher
                val index = dispatcher.index
                val periodId = dispatcher.periodId
                val loadInfo = third as LoadInfo
                val loadData = fourth as LoadData
                (second as SourceEventListener).onLoadDispatched(index, periodId, loadInfo, loadData)
            }
            2 -> {
                // Cancels the work on every scheduler, then schedules again
                val schedulers = first as List<WorkScheduler>
                // With an empty list no cancel is made and the WorkRef cast is never evaluated.
                // Scheduling below still runs, with that empty list.
                for (scheduler in schedulers) {
                    scheduler.cancel((second as WorkRef).workId)
                }
                WorkSchedulers.schedule(
                    third as b_2,
                    fourth as WorkDatabase,
                    schedulers,
                )
            }
            3 -> {
                APSNetworkManager.a(first as APSNetworkManager, second as String, third as String, fourth as String)
            }
            4 -> {
                // The third slot is passed uncast, so here it may be null or any type. Only the
                // first, second and fourth slots are checked.
                la_2.b(first as la_2, second as ka_2, third, fourth as List<*>)
            }
            5 -> {
                com.applovin.impl.sdk.c_2.b(
                    first as com.applovin.impl.sdk.c_2,
                    second as File,
                    third as com.applovin.impl.sdk.c_2.c_3,
                    fourth as com.applovin.impl.sdk.c_2.a_2,
                )
            }
            6 -> {
                val loader = first as com.appodeal.ads.v_2
                val adRequest = second as f1_2
                val adObject = third as com.appodeal.ads.m0_2
                Q0_2.a
                // The rename applies to whichever thread runs this task and is not undone, so that
                // thread keeps the name after the call returns.
                Thread.currentThread().name = "ApdNotifyAdLoadFailed"
                loader.a_5.f(adRequest, adObject, fourth as e_2)
            }
            7 -> {
                // MediaSourceEventListener.EventDispatcher.d(...)
                MediaSourceEventListener.EventDispatcher.d(
                    first as MediaSourceEventListener.EventDispatcher,
                    second as MediaSourceEventListener,
                    third as MediaSource.MediaPeriodId,
                    fourth as MediaLoadData,
                )
            }
            8 -> {
                // PersonalizeApiClient.a(...)
                PersonalizeApiClient.a(
                    first as PersonalizeApiClient,
                    second as PersonalizeApiClient.OnCompleteListener,
                    third as PersonalizeRequest,
                    fourth as String,
                )
            }
            9 -> {
                (first as x2_2).a(second as String, third as r5_2.a_2, fourth as Context)
            }
            else -> {
                // Any opcode other than 0 to 9 reaches this branch. An out-of-range value is not
                // rejected but treated as this call, and its casts then decide whether the
                // arguments fit.
                io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.b(
                    first as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher,
                    second as io.bidmachine.media3.exoplayer.source.MediaSourceEventListener,
                    third as LoadEventInfo,
                    fourth as io.bidmachine.media3.exoplayer.source.MediaLoadData,
                )
            }
        }
    }
}
