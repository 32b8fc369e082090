/*
 * Bridges single-method callback interfaces to concrete SDK, player, Sentry and UI objects. Each
 * override casts the stored `target` to the type that method expects and forwards to it, and
 * `kind` picks the branch where one method serves several targets. A call whose `target` or
 * argument type does not match the chosen branch fails with ClassCastException. The largest path
 * is `loadRules`, which runs in order: parse a binary weights file into named float tensors,
 * rename the keys, build a `p3.WeightModel`, then load or download a rule file for each model
 * entry.
 */
package io.bidmachine

import android.content.Context
import android.view.Display
import com.facebook.appevents.ml.ModelManager
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.google.android.material.navigation.NavigationBarView
import com.my.target.nativeads.views.PromoCardRecyclerView
import com.my.target.w0_2
import io.bidmachine.ads.networks.adaptiverendering.e_2
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader
import io.bidmachine.ads.networks.gam_dynamic.k_2
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.Metadata
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecInfo
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil
import io.bidmachine.media3.exoplayer.r_2.c_2
import io.bidmachine.media3.exoplayer.video.VideoFrameReleaseHelper
import io.bidmachine.nativead.view.NativeMediaView
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.D0_2
import io.sentry.SentryOptions
import io.sentry.android.replay.capture.SessionCaptureStrategy
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import kotlin.text.Charsets
import org.zaldetra.dtexchange.impl.DTExchangeRewarded
import org.zaldetra.sdk.adapter.AdEvent
import org.json.JSONObject
import A.SqlHelper
import x3.CrashGuard

/**
 * Both fields are fixed at construction and nothing in the class changes them, so each instance
 * keeps serving the same target for every callback it is handed to.
 */
class E_2(val target: Any, val kind: Int) :
    LazyValue, Executable, Q4.ValueSource,
    ListenerSet.Event, MediaCodecUtil.f_2,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    io.sentry.util.f_2.a_2, D0_2, w0_2.a_2, InneractiveFullScreenAdRewardedListener, o3.DownloadTask.Callback, NavigationBarView.b_2,
    a5.InstanceFactory {

    override fun a() {
        (target as PromoCardRecyclerView).a()
    }

    /**
     * `target` must be an ArrayList of `ModelManager.a_2`. Any failure while parsing, renaming or
     * building the model yields null rules and returns without touching any entry.
     */
    override fun loadRules(file: File) {
        val models = target as ArrayList<ModelManager.a_2>

        val map: HashMap<String, p3.Tensor>? = run {
            // When `ModelStorage` is disabled in CrashGuard, the file is never read. Exceptions
            // are swallowed by the inner catch, so only other Throwables, such as Errors, reach
            // the outer catch and are reported.
            val cache = if (!CrashGuard.isDisabled(p3.ModelStorage::class.java)) {
                try {
                    try {
                        // Read the file into a byte array
                        val `in` = FileInputStream(file)
                        // The buffer size comes from `available()` rather than `file.length()`.
                        // `readFully` then either fills exactly that many bytes or throws, which
                        // the inner catch turns into null.
                        val length = `in`.available()
                        val stream = DataInputStream(`in`)
                        val bytes = ByteArray(length)
                        stream.readFully(bytes)
                        stream.close()

                        // Fewer than 4 bytes cannot hold the header-length prefix, so there are no
                        // weights.
                        if (length < 4) {
                            return@run null
                        }

                        //Read the header
                        var buffer = ByteBuffer.wrap(bytes, 0, 4)
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        // The first four bytes, read little-endian, give the JSON header's byte
                        // length. For example, bytes 0x10 0 0 0 give 16, so the header occupies
                        // bytes 4 to 19.
                        var offset = buffer.getInt()

                        // The header must fit after the prefix. A 100-byte file claiming a
                        // 120-byte header is rejected here.
                        if (length < offset + 4) {
                            return@run null
                        }

                        val header = String(bytes, 4, offset, Charsets.UTF_8)
                        val json = JSONObject(header)
                        var names = json.names()
                        // The offset now points at the first tensor byte, for example 4 + 16 = 20.
                        offset += 4

                        // Extract the tensor names into a sorted array
                        val paramCount = names.length()
                        val paramNames = arrayOfNulls<String>(paramCount)
                        for (i in 0..<paramCount) {
                            paramNames[i] = names.getString(i)
                        }
                        // The tensor blocks are read in sorted name order because org.json does
                        // not guarantee key order. The file's data must therefore be laid out in
                        // that same lexicographic order.
                        if (paramCount > 1) {
                            Arrays.sort(paramNames)
                        }

                        val hashMap = HashMap<String, p3.Tensor>()

                        for (name in paramNames) {
                            if (name == null) continue
                            val shapeArray = json.getJSONArray(name)
                            val dims = shapeArray.length()
                            val shape = IntArray(dims)

                            // The element count is the product of the dimensions. Shape [3,4]
                            // gives 12 elements, or 48 bytes. An empty shape array gives 1
                            // element.
                            var elementCount = 1
                            for (i in 0..<dims) {
                                shape[i] = shapeArray.getInt(i)
                                elementCount *= shape[i]
                            }

                            val tensorSize = 4 * elementCount
                            // Each tensor must end within the bytes read. For example, at offset
                            // 20 a 48-byte tensor needs a length of at least 68.
                            if (offset + tensorSize > length) {
                                // Tensor data runs past the end of the file
                                return@run null
                            }

                            buffer = ByteBuffer.wrap(bytes, offset, tensorSize)
                            buffer.order(ByteOrder.LITTLE_ENDIAN)

                            val tensor = p3.Tensor(shape)
                            // `asFloatBuffer` keeps the little-endian order set just above, so
                            // each 4-byte group decodes as one float32 into `tensor.data`.
                            buffer.asFloatBuffer().get(tensor.data, 0, elementCount)

                            hashMap[name] = tensor
                            // Tensors are packed back to back, so the next one starts immediately
                            // after this one.
                            offset += tensorSize
                        }

                        hashMap
                    } catch (_: Exception) {
                        null
                    }
                } catch (t: Throwable) {
                    CrashGuard.report(p3.ModelStorage::class.java, t)
                    null
                }
            } else {
                null
            }

            cache
        }

        val rules = if (map != null) {
            run {
                var cachedData = map
                var result = HashMap<String?, p3.Tensor?>()

                val map1 =
                    if (!CrashGuard.isDisabled(p3.WeightModel::class.java)) {
                        try {
                            // The rename table is read under the `WeightModel` CrashGuard entry.
                            // If it is disabled or throws, the map is null and no weights are
                            // used.
                            p3.WeightModel.keyRenames
                        } catch (t: Throwable) {
                            CrashGuard.report(p3.WeightModel::class.java, t)
                            null
                        }
                    } else {
                        null
                    }

                // Apply the key mapping; a key mapped to null discards all weights
                if (map1 == null) return@run null
                // Keys absent from the table keep their names. With table {"a":"b"}, weights
                // {"a","c"} become {"b","c"}. If two old keys map to the same new name, whichever
                // the iteration visits last wins.
                for (oldName in cachedData.keys) {
                    var newName: String? = oldName
                    if (map1!!.containsKey(oldName)) {
                        newName = map1[oldName]
                        if (newName == null) return@run null
                    }
                    result[newName] = cachedData[oldName]
                }

                result
            }?.let { renamed ->
                try {
                    // A constructor exception collapses to null, so no rule files are loaded.
                    p3.WeightModel(renamed)
                } catch (_: Exception) {
                    null
                }
            }
        } else {
            null
        }

        if (rules != null) {
            // Every entry in `models` receives the same `rules` instance.
            for (slave in models) {
                // The file name is assembled from the entry's `a` field, an underscore, its `d`
                // field and "_rule" through `SqlHelper.concat`.
                val rulesName = StringBuilder().append(slave.a).append('_').let {
                    SqlHelper.concat(slave.d, "_rule", it)
                }

                val handler = io.sentry.android.core.o_2(slave, rules)

                val ruleFile = File(p3.ModelStorage.directory(), rulesName)
                val rulesUrl = slave.c
                // The download runs only when a URL exists and the file is not already in
                // `ModelStorage.directory()`, with `handler` as the callback. Otherwise `handler`
                // loads the path directly. That includes the case of no URL and no file, where it
                // is given a path that does not exist.
                if (rulesUrl != null && !ruleFile.exists()) {
                    val task = o3.DownloadTask(rulesUrl, ruleFile, handler)
                    task.execute()
                } else {
                    handler.loadRules(ruleFile)
                }
            }
        }
    }

    /**
     * Forwards to `SentryOptions.c` with the stored options.
     */
    override fun d(): Any? =
            SentryOptions.c((target as SentryOptions))


    /**
     * Runs against a Sentry scope. It first hands `session.g()` to the scope, then records the
     * short screen name on the session.
     */
    override fun e(scope: io.sentry.H_2) {
        val session = target as SessionCaptureStrategy

        scope.b(session.g())

        val activity = scope.n()
        // The dot-less fallback is the full name. "com.app.MainActivity" becomes "MainActivity",
        // "Main" stays "Main", and a null name stays null.
        val screen = activity?.substringAfterLast('.', activity)

        // Writes through the delegated property `l`, using property metadata entry 2 of `a_2.r`.
        session.l.setValue(
            session,
            io.sentry.android.replay.capture.a_2.r[2],
            screen
        )
    }

    /**
     * Each kind expects a specific builder or callback as `target` and a matching `data` type. Any
     * kind other than 1 to 4 adds a `NativeMediaView` to a HashSet, where duplicates are ignored.
     */
    override fun execute(data: Any) {
        when (kind) {
            4 -> (target as io.bidmachine.protobuf.sdk.App.Builder).setStorecat(data as String)
            3 -> (target as io.bidmachine.protobuf.sdk.ContextualData.ImpressionData.Builder).setImwp(data as Float)
            2 -> (target as io.bidmachine.protobuf.sdk.Session.Builder).setContext(data as io.bidmachine.protobuf.sdk.Session.Context.Builder)
            1 -> (target as Y_2.d_2).onLoadFromRemoteFailed(data as Y_2.b_2)
            else -> (target as HashSet<NativeMediaView>).add(data as NativeMediaView)
        }
    }

    override fun createHeartbeatInfo(container: a5.ComponentLookup): Any {

        return com.google.firebase.heartbeatinfo.a_2(
            container.get(Context::class.java),
            container.get(S4.AppHandle::class.java).persistenceKey(),
            container.setOf(w5.HeartbeatConsumer::class.java),
            container.providerOf(H5.UserAgentSource::class.java),
            container.getQualified(target as a5.QualifiedKey) as Executor
        )
    }

    /**
     * Kinds 9, 8, 7, 6, 5 and 0 each have their own target type. Every other kind treats `target`
     * as a `WaterfallLoader`.
     */
    override fun get(): Any {
        return when (kind) {
            9 -> InternalAd.c((target as InternalAd))
            8 -> k_2.a((target as NetworkAdUnit))
            7 -> InternalGAMAd.f((target as InternalGAMAd))
            6 -> e_2.h((target as Rendering.Orientation))
            5 -> e_2.a((target as Rendering.Phase.ViewComponent.Layout.Constraint.Anchor))
            0 -> F_2.c((target as BidToken))
            else -> WaterfallLoader.e(target as WaterfallLoader)
        }
    }

    /**
     * Scores a codec for the stored `Format` by passing both to `MediaCodecUtil.b`.
     */
    override fun getScore(video: Any): Int =
            MediaCodecUtil.b((target as Format), (video as MediaCodecInfo))


    /**
     * Kind 12 delivers metadata to a player listener. Any other kind delivers an analytics event
     * time to an `AnalyticsListener`.
     */
    override fun invoke(o: Any) {
        when (kind) {
            12 -> c_2.f((target as Metadata), (o as Player.Listener))
            else -> DefaultAnalyticsCollector.a0(
                (target as AnalyticsListener.EventTime),
                (o as AnalyticsListener)
            )
        }
    }

    /**
     * The `spot` argument is unused. A reward event is emitted only when `getAd()` returns an ad,
     * and its second argument is null.
     */
    override fun onAdRewarded(spot: InneractiveAdSpot?) {
        val td = (target as DTExchangeRewarded)
        td.b.getAd()?.also {
            td.emitEvent(AdEvent.OnReward(it, null))
        }
    }

    /**
     * Passes the new display, which may be null, to the stored release helper.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a((target as VideoFrameReleaseHelper), display)
    }
}
