/*
 * Packs one deferred call into a Runnable. A numeric kind picks the branch in run, and the target
 * and two arguments are cast to the types that branch expects and handed to one method. The values
 * are stored at construction and nothing is computed until run executes on whatever thread invokes
 * it. The fields are final, so one instance repeats the same call each time it runs. The casts
 * must match what the creator stored for that kind, or run throws ClassCastException on the
 * executing thread.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DefaultSpecialEffectsController

import app.render.RendererEventRelay
import app.source.Source
import app.util.Platform

import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.applovin.impl.fc
import com.applovin.impl.i4_2
import com.applovin.impl.m4_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.Nb
import com.inmobi.media.p5_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.ck
import com.ironsource.hq
import com.ironsource.iq
import com.ironsource.lk
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.pi
import com.ironsource.pq
import com.ironsource.w4_2
import com.my.target.eb
import com.my.target.n5_2
import com.my.target.xa_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.services.ads.operation.show.ShowModuleDecoratorTimeout
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.downloader.DownloadRequest

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

/**
 * Holds exactly one call, so posting the same instance twice repeats that call with the same
 * values.
 */
class CallbackRunnable : Runnable {

    /**
     * Selects the branch in run. Values 0 through 28 have their own branch, and every other value,
     * including a negative one, goes to the final else branch.
     */
    @JvmField
    val kind: Int;

    /**
     * Usually the receiver or first parameter of the forwarded call. In some kinds it is plain
     * data instead, such as an application id string (kind 14) or a Context (kind 21).
     */
    @JvmField
    val target: Any?;

    /**
     * Its type depends on kind. Kind 0 expects a Pair whose first element is an Int and whose
     * second is a Source.Id.
     */
    @JvmField
    val firstArg: Any?;

    /**
     * Often the payload of the call, such as an Exception, a Rect or a listener. A null value
     * passes only where the branch casts to a nullable type or does not cast at all (kind 6).
     */
    @JvmField
    val secondArg: Any?;

    /**
     * Each argument is cast only at this point, so a wrong value stored for a kind fails here and
     * not when the object is built.
     */
    public override fun run() {
        when (kind) {
            28 -> {
                val context = firstArg as Context;
                val integer = secondArg as AtomicInteger;
                (target as n5_2).a(context, integer);
            }
            27 -> {
                val context = firstArg as Context;
                val h0 = secondArg as com.my.target.h0_2;
                (target as eb).a(context, h0);
            }
            26 -> {
                val file = secondArg as File;
                // The request from firstArg and the File from secondArg follow the target as the
                // second and third parameters.
                com.vungle.ads.internal.load.c_2.b.a(
                    target as com.vungle.ads.internal.downloader.a_2.a_3,
                    firstArg as DownloadRequest,
                    file,
                );
            }
            25 -> {
                val message = secondArg as String;
                SdkProperties.a(
                    target as IUnityAdsInitializationListener,
                    firstArg as UnityAds.UnityAdsInitializationError,
                    message,
                );
            }
            24 -> {
                ShowModuleDecoratorTimeout.a(
                    target as ShowOperationState,
                    firstArg as UnityAds.UnityAdsShowError,
                    secondArg as String,
                );
            }
            23 -> {
                // The List cast is unchecked, so the element types are not verified when this
                // branch runs.
                @Suppress("UNCHECKED_CAST")
                com.my.tracker.obfuscated.f0_2.F(
                    target as com.my.tracker.obfuscated.f0_2,
                    firstArg as com.my.tracker.obfuscated.f0_2.c_2,
                    secondArg as List<Nothing>,
                );
            }
            22 -> {
                val data = secondArg as ImpressionData;
                w4_2.b(
                    target as w4_2,
                    firstArg as ImpressionDataListener,
                    data,
                );
            }
            21 -> {
                val hq0 = secondArg as hq;
                // Here the target is a Context passed as the first parameter, not a receiver.
                pq.e(
                    target as Context,
                    firstArg as iq,
                    hq0,
                );
            }
            20 -> {
                val listener = secondArg as InitListener;
                // The InitRequest in target is passed first, followed by the Context and then the
                // listener.
                pi.c(
                    target as InitRequest,
                    firstArg as Context,
                    listener,
                );
            }
            19 -> {
                val lk1 = firstArg as lk;
                val info = secondArg as LevelPlayAdInfo;
                // Unlike most branches, the target is an error value passed as the first
                // parameter, and the lk instance from firstArg comes second.
                lk.q(
                    target as IronSourceError,
                    lk1,
                    info,
                );
            }
            18 -> {
                ck.r(
                    target as ck,
                    firstArg as LevelPlayAdError,
                    secondArg as LevelPlayAdInfo,
                );
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val task = secondArg as TaskCompletionSource<Void>;
                com.google.firebase.messaging.h_2.a(
                    target as com.google.firebase.messaging.h_2,
                    firstArg as Intent,
                    task,
                );
            }
            16 -> {
                val future = firstArg as com.google.common.util.concurrent.d_2;
                val helper = target as OfflineLicenseHelper;
                // The parameters are reordered here: the session from secondArg goes first, then
                // the helper from target, then the future from firstArg.
                OfflineLicenseHelper.a(
                    secondArg as DrmSession,
                    helper,
                    future,
                );
            }
            15 -> {
                // The exception from secondArg is forwarded to the listener from firstArg through
                // the dispatcher in target.
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher,
                    firstArg as DrmSessionEventListener,
                    secondArg as Exception,
                );
            }
            14 -> {
                val applicationId = target as String;
                val context = firstArg as Context;
                val gateKeepersKey = secondArg as String;
                // An empty JSON result skips the cache write and the timestamp update, but the two
                // calls after the if still run.
                val gateKeepers = com.facebook.internal.e_2.a();
                if (gateKeepers.length() != 0) {
                    com.facebook.internal.e_2.d(
                        applicationId,
                        gateKeepers,
                    );
                    // Caches the JSON text under the key carried in secondArg. The apply call
                    // writes asynchronously, so the write may not have reached disk when this
                    // branch returns.
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
                        .putString(gateKeepersKey, gateKeepers.toString()).apply();
                    // The timestamp is set in epoch milliseconds, and only on the non-empty path,
                    // right after the cache write.
                    com.facebook.internal.e_2.e = System.currentTimeMillis();
                }
                // Runs on both the empty and the non-empty path, after any cache write.
                com.facebook.internal.e_2.e();
                com.facebook.internal.e_2.b.set(false);
            }
            13 -> {
                com.applovin.impl.sdk.l_2.b(
                    target as com.applovin.impl.sdk.l_2,
                    firstArg as com.applovin.impl.sdk.ad.b_2,
                    secondArg as Context,
                );
            }
            12 -> {
                com.applovin.impl.sdk.c_2.a(
                    target as com.applovin.impl.sdk.c_2,
                    firstArg as com.applovin.impl.sdk.ad.b_2,
                    secondArg as com.applovin.impl.sdk.c_2.b_2,
                );
            }
            11 -> {
                AppLovinAdServiceImpl.c(
                    target as AppLovinAdServiceImpl,
                    firstArg as AppLovinError,
                    secondArg as AppLovinAdLoadListener,
                );
            }
            10 -> {
                com.applovin.impl.mediation.g_2.n(
                    target as com.applovin.impl.mediation.g_2,
                    firstArg as MaxAdapterResponseParameters,
                    secondArg as Activity,
                );
            }
            9 -> {
                m4_2.b(
                    target as m4_2,
                    firstArg as i4_2,
                    secondArg as Activity,
                );
            }
            8 -> {
                fc.l(
                    target as MaxAdReviewListener,
                    firstArg as String,
                    secondArg as MaxAd,
                );
            }
            7 -> {
                val ad = firstArg as AppLovinAd;
                @Suppress("UNCHECKED_CAST")
                val map1 = secondArg as Map<String, String>;
                fc.r(
                    target as AppLovinAdRewardListener,
                    ad,
                    map1,
                );
            }
            6 -> {
                val result = firstArg as ApsResult<*>;
                // secondArg goes through uncast, so any value, including null, is accepted by this
                // branch.
                ApsAsyncUtil.a(
                    target as ApsAsyncUtil.ApsExecutionListener,
                    result,
                    secondArg,
                );
            }
            5 -> {
                val rect = secondArg as Rect;
                // The view is cast to a nullable type, so a null firstArg reaches the call
                // unchanged, but the Rect in secondArg must be non-null.
                androidx.fragment.app.B_2.j(
                    firstArg as View?,
                    rect,
                );
            }
            4 -> {
                val container = target as ViewGroup;
                val animationInfo = secondArg as DefaultSpecialEffectsController.a_2;
                // Ends the container's transition for the view first and only then passes the
                // animation info on.
                container.endViewTransition(firstArg as View?);
                animationInfo.c.a.c(animationInfo);
            }
            3 -> {
                val s0 = firstArg as String;
                val s1 = secondArg as String;
                p5_2.e(target as p5_2, s0, s1);
            }
            2 -> {
                val json = firstArg as JSONObject;
                val error = secondArg as Error;
                Nb.b(
                    target as InMobiUnifiedIdInterface,
                    json,
                    error,
                );
            }
            1 -> {
                val relay = target as RendererEventRelay;
                val sdkVersion = Platform.version;
                // Reaches the player's listener through the relay's outer object and forwards the
                // format together with its evaluation.
                val player = relay.playerListener.outer;
                player.listener.onInputFormat(
                    firstArg as androidx.media3.common.h_2,
                    secondArg as FormatEvaluation,
                );
            }
            0 -> {
                // The listener is read from the forwarder's outer object each time run executes,
                // so the listener in place at that moment is used.
                val eventListener: androidx.media3.exoplayer.drm.a_2 =
                    (target as SourceHost.Forwarder).outer.eventListener;
                // The pair carries two of the call's arguments in one slot because target holds
                // the forwarder. A non-Int first element or a non-Source.Id second element throws
                // here.
                val pair = firstArg as Pair<*, *>;
                eventListener.b(
                    pair.first as Int,
                    pair.second as Source.Id,
                    secondArg as Exception,
                );
            }
            else -> {
                // Reached by any kind without its own branch, and it always expects a String and a
                // Context.
                val s0 = firstArg as String;
                val context = secondArg as Context;
                (target as xa_2).a(s0, context);
            }
        }
    }

    /**
     * Only stores the values. Nothing is validated here, so a wrong combination shows up only when
     * run executes.
     */
    public constructor(kind: Int, target: Any?, firstArg: Any?, secondArg: Any?) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
