/*
 * Bundles a selector and two untyped values into a Runnable so that many distinct deferred
 * callbacks share one class. run() switches on kind; each branch casts first and second to the
 * types it expects, then forwards them to a listener or a static helper, or updates state on the
 * first object. Most branches are plain pass-throughs. Kind 14 delivers a value exactly once, and
 * kind 25 checks which libraries are on the classpath and stores the result as a bitmask. Kinds 0
 * to 28 have their own branches, and any other value reaches the final branch.
 */
package app.tasks

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.work.impl.utils.futures.AbstractFuture
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBMetricsProcessor
import com.applovin.impl.sdk.NativeCrashReporter
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinSdk
import com.appsflyer.internal.AFj1uSDK
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Q7_2
import com.inmobi.media.b2_2
import com.inmobi.media.i5_2
import com.inmobi.media.k0_2
import com.inmobi.media.k5_2
import com.inmobi.media.k7_2
import com.inmobi.media.p5_2
import com.inmobi.media.qb
import com.inmobi.media.u0_2
import com.inmobi.media.w0_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.vungle.ads.internal.session.UnclosedAdDetector
import io.bidmachine.rendering.ad.view.AdView
import java.lang.ref.WeakReference
import callbacks.Callback
import workers.WorkerTask
import providers.ProviderHolder
import provision.ProvidedData
import provision.ProviderSource
import platform.AppInfo
import guard.CrashGuard
import tracking.SdkExecutors

/**
 * Runs one of several deferred actions, selected by [kind], on the two captured values.
 */
class ForwardingRunnable(kind: Int, first: Any?, second: Any?) : Runnable {
    /**
     * Picks the branch in run(); any value outside 0 to 28 reaches the else branch.
     */
    val kind: Int
    val first: Any?
    val second: Any?

    init {
        // Assigned once and never reassigned, so each instance always performs the same action.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Each branch reads the fields directly and returns, so exactly one action runs per call.
     */
    public override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 forwards the Exception in second to the listener reached through the
                // sink's host chain.
                val sink = first as androidx.media3.exoplayer.audio.a_2
                val buildVersion = AppInfo.buildVersion
                val host = sink.b
                val error = second as Exception
                host.outer.listener.onAudioSinkError(error)
                return
            }

            1 -> {
                // Kind 1 passes the two fields of first to the method on second.
                val sink = first as androidx.media3.exoplayer.drm.a_2.a_3
                val event = sink.a
                (second as androidx.media3.exoplayer.drm.a_2).i(event, sink.b)
                return
            }

            2 -> {
                // Kind 2 sets the boolean field to false before the call with the Uri, which may
                // be null.
                val bundle = first as androidx.media3.exoplayer.hls.playlist.a_2.b_2
                bundle.k = false
                bundle.c(second as Uri?)
                return
            }

            3 -> {
                // Kind 3 cancels the future with interruption allowed, only when the task's future
                // state holds an AbstractFuture.b_2 instance; otherwise nothing happens.
                val task = first as WorkerTask
                val future: AbstractFuture<*> = second as androidx.work.impl.utils.futures.a_2<*>
                if (task!!.futureState.b is AbstractFuture.b_2) {
                    future.cancel(true)
                }
                return
            }

            4 -> {
                // Kinds 4 through 13 call static helpers with both values cast to nullable types;
                // nothing is checked here.
                Q7_2.A(first as Q7_2?, second as AdMetaInfo?)
                return
            }

            5 -> {
                b2_2.a(first as b2_2?, second as ViewGroup?)
                return
            }

            6 -> {
                i5_2.a(first as i5_2?, second as k0_2?)
                return
            }

            7 -> {
                k5_2.A(first as k5_2?, second as AdMetaInfo?)
                return
            }

            8 -> {
                // Kind 8 passes first without any cast, so a value of any type reaches the helper.
                k7_2.a(first, second as k7_2?)
                return
            }

            9 -> {
                p5_2.c(first as p5_2?, second as String?)
                return
            }

            10 -> {
                u0_2.b(first as w0_2?, second as WeakReference<*>?)
                return
            }

            11 -> {
                w0_2.a(first as w0_2?, second as qb?)
                return
            }

            12 -> {
                InMobiSdk.c(first as SdkInitializationListener?, second as String?)
                return
            }

            13 -> {
                UnclosedAdDetector.c(first as UnclosedAdDetector?, second as String?)
                return
            }

            14 -> {
                var cb: ProviderSource.ProviderCallback? = null
                // Kind 14 delivers a value once. The identity check against UNSET throws
                // IllegalStateException when a value is already stored.
                val holder = first as ProviderHolder
                val data = second as ProvidedData?
                if (holder.value !== ProviderHolder.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking and clearing the callback and storing the value happen together under the
                // holder's lock, while delivery happens after the lock is released. cb!! throws if
                // the holder's callback was null.
                synchronized(holder) {
                    cb = holder.callback
                    holder.callback = null
                    holder.value = data
                }
                cb!!.deliver(data)
                return
            }

            15 -> {
                // Kinds 15 through 24 forward both values to static helpers in library classes,
                // with no checks here.
                AdView.v(
                    first as AdView?,
                    second as io.bidmachine.rendering.model.Error?
                )
                return
            }

            16 -> {
                ApsAdViewWebBridge.a(
                    first as ApsAdViewWebBridge?,
                    second as String?
                )
                return
            }

            17 -> {
                DTBAdMRAIDBannerController.h(
                    first as DTBAdMRAIDBannerController?,
                    second as Map<*, *>?
                )
                return
            }

            18 -> {
                DTBMetricsProcessor.a(
                    first as DTBMetricsProcessor?,
                    second as MutableList<MutableMap<String, Any>>?
                )
                return
            }

            19 -> {
                com.applovin.impl.adview.a_2.a(
                    first as com.applovin.impl.adview.a_2?,
                    second as MotionEvent?
                )
                return
            }

            20 -> {
                NativeCrashReporter.a(
                    first as NativeCrashReporter?,
                    second as com.applovin.impl.sdk.g_2.b_2?
                )
                return
            }

            21 -> {
                com.applovin.impl.sdk.j_2.h(
                    first as com.applovin.impl.sdk.j_2?,
                    second as AppLovinSdk.SdkInitializationListener?
                )
                return
            }

            22 -> {
                com.applovin.impl.sdk.q_2.e(
                    first as com.applovin.impl.sdk.q_2?,
                    second as MutableList<String?>?
                )
                return
            }

            23 -> {
                ImageViewUtils.g(
                    first as Uri?,
                    second as ImageView?
                )
                return
            }

            24 -> {
                AFj1uSDK.d(
                    first as AFj1uSDK?,
                    second as Runnable?
                )
                return
            }

            25 -> {
                // Records which SDK kits are on the classpath and logs once when that set changes.
                val context = first as Context
                val logger = second as com.facebook.appevents.g_2
                val params = Bundle()
                val libraries = arrayOf<String?>(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val parameterKeys = arrayOf<String?>(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                var i = 0
                var bitmask = 0
                // The loop tries each index from 0 to 10. When Class.forName finds the class, it
                // sets that key to 1 in params and sets bit i. For example, if only the core and
                // billing-client classes load, bits 0 and 9 give a mask of 1 + 512 = 513.
                while (true) {
                    val next = i + 1
                    val library = libraries[i]
                    val parameterKey = parameterKeys[i]
                    try {
                        Class.forName(library)
                        params.putInt(parameterKey, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                        // library not present
                    }
                    // next exceeds size minus one only after the final index has been handled, so
                    // with 11 entries the body runs 11 times.
                    if (next > libraries.size - 1) break
                    i = next
                }
                // Mode 0 is Context.MODE_PRIVATE.
                val appEventPreferences =
                    context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The stored mask defaults to 0, so a first run that finds no listed class writes
                // and logs nothing. Otherwise the new mask is saved with apply, which writes
                // asynchronously, before the event is logged.
                if (appEventPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    appEventPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    // Logging is skipped when CrashGuard reports the logger disabled, and any
                    // Throwable from the log call goes to CrashGuard instead of leaving run(). The
                    // mask is already saved at this point, so a failed log is not repeated for the
                    // same set of classes.
                    if (!CrashGuard.isDisabled(logger)) {
                        try {
                            logger.e(
                                "fb_sdk_initialize",
                                null,
                                params,
                                true,
                                SdkExecutors.current()
                            )
                        } catch (t: Throwable) {
                            CrashGuard.handleThrowable(logger, t)
                        }
                    }
                }
                return
            }

            26 -> {
                // Kinds 26 through 28 forward both values to static helpers without checking them.
                SimpleBasePlayer.z(
                    first as SimpleBasePlayer?,
                    second as Callback?
                )
                return
            }

            27 -> {
                AudioRendererEventListener.EventDispatcher.i(
                    first as AudioRendererEventListener.EventDispatcher?,
                    second as DecoderCounters?
                )
                return
            }

            28 -> {
                NetworkTypeObserver.a(
                    first as NetworkTypeObserver?,
                    second as NetworkTypeObserver.Listener?
                )
                return
            }

            else -> {
                // Every kind without its own branch ends here, so an unexpected kind still casts
                // its values to these two types.
                Util.a(
                    first as com.google.common.util.concurrent.d_2?,
                    second as Callback?
                )
                return
            }
        }
    }
}
