/*
 * Uses the same deferred-call pattern as CallbackRunnable, with a third argument slot. A kind
 * number picks the branch in run, and the stored values are cast and handed on. Most branches
 * forward to a single method. A few do their work inline: building and loading a sized banner
 * view, loading an ad object with errors mapped to a load error, opening a URI while preferring a
 * Play Store handler, and running a text prediction whose result is saved and possibly recorded.
 * The casts must match the kind, or run throws on the executing thread.
 */
package app.dispatch2

import app.ads.AdLoadTask
import app.ads.AdUnitBannerData
import app.adtypes.AdObject
import app.launch.TaskRunner
import app.launch.UriLauncher
import app.safety.CrashGuard
import app.sdk.SdkEnvironment
import app.source.LoadData
import app.source.LoadInfo
import app.source.Source
import app.source.SourceEventListener
import app.suggest.FeatureExtractor
import app.suggest.PathStore
import app.suggest.ViewPredictionHandler

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Pair
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.applovin.impl.be
import com.applovin.impl.c5_2
import com.applovin.impl.mc
import com.applovin.impl.td
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.H0_2
import com.appodeal.ads.Q0_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.utils.Log
import com.chartboost.sdk.ads.Banner
import com.explorestack.iab.utils.Logger
import com.facebook.appevents.ml.ModelManager
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A4_2
import com.inmobi.media.fc
import com.inmobi.media.gc
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse

import io.bidmachine.ContextProvider
import io.bidmachine.unified.UnifiedBannerAdCallback

import java.util.Locale

import org.zaldetra.mintegral.impl.MintegralBannerImpl
import org.zaldetra.sdk.adapter.AdEvent
import org.zaldetra.sdk.ads.banner.helper.DeviceInfo
import org.zaldetra.sdk.config.BidonError
import org.zaldetra.sdk.stats.models.BidType
import org.json.JSONException
import org.json.JSONObject

class DeferredActionRunnable : Runnable {

    /**
     * Values 0 through 13 have their own branch, and any other value runs the prediction branch in
     * the else case.
     */
    @JvmField
    val kind: Int;

    @JvmField
    val target: Any?;

    @JvmField
    val firstArg: Any?;

    @JvmField
    val secondArg: Any?;

    /**
     * May be null only in kind 1, where it is cast to String?. Every other kind casts it to a
     * non-null type.
     */
    @JvmField
    val thirdArg: Any?;

    public override fun run() {
        when (kind) {
            13 -> {
                val adParams = target as org.zaldetra.mintegral.c_2;
                val impl = firstArg as MintegralBannerImpl;
                val placementId = secondArg as String;
                val unitId = thirdArg as String;
                // The banner view is built from the application context, not the caller's context,
                // and stored on the impl before its size is chosen.
                val mbBannerView = MBBannerView(adParams.a.applicationContext);
                impl.c = mbBannerView;
                // banner format is matched by its enum constant name
                val size = when (adParams.b.name) {
                    "Banner" -> BannerSize(4, 320, 50)
                    "LeaderBoard" -> BannerSize(5, 728, 90)
                    "MRec" -> BannerSize(2, 300, 250)
                    "Adaptive" -> if (DeviceInfo.isTablet()) {
                        BannerSize(5, 728, 90)
                    } else {
                        BannerSize(4, 320, 50)
                    }
                    else -> throw NoWhenBranchMatchedException()
                };
                // The chosen size is stored on the impl and used to initialize the view with the
                // placement and unit ids.
                impl.d = size;
                mbBannerView.init(size, placementId, unitId);
                mbBannerView.setAllowShowCloseBtn(false);
                mbBannerView.setRefreshTime(0);
                mbBannerView.setBannerAdListener(org.zaldetra.mintegral.impl.a_2(impl, adParams));
                // CPM bidding loads directly. Every other bid type needs the bid payload, and a
                // missing payload is emitted as a load failure naming "payload" instead of
                // loading.
                if (adParams.c.bidType == BidType.CPM) {
                    mbBannerView.load();
                } else {
                    val bidPayload = adParams.g;
                    if (bidPayload == null) {
                        impl.emitEvent(AdEvent.LoadFailed(BidonError.IncorrectAdUnit(impl.b.demandId, "payload")));
                    } else {
                        mbBannerView.loadFromBid(bidPayload);
                    }
                }
            }
            12 -> {
                val adRequest = thirdArg as io.bidmachine.ads.networks.amazon.d_2;
                io.bidmachine.ads.networks.amazon.a_2.a(
                    target as io.bidmachine.ads.networks.amazon.a_2,
                    firstArg as UnifiedBannerAdCallback,
                    secondArg as ContextProvider,
                    adRequest,
                );
            }
            11 -> {
                val response = thirdArg as PersonalizeResponse;
                PersonalizeApiClient.c(
                    target as PersonalizeApiClient,
                    firstArg as PersonalizeApiClient.OnCompleteListener,
                    secondArg as PersonalizeRequest,
                    response,
                );
            }
            10 -> {
                MediaSourceEventListener.EventDispatcher.f(
                    target as MediaSourceEventListener.EventDispatcher,
                    firstArg as MediaSourceEventListener,
                    secondArg as LoadEventInfo,
                    thirdArg as MediaLoadData,
                );
            }
            9 -> {
                val adContext = firstArg as com.appodeal.ads.context.g_2;
                val params = secondArg as AdUnitParams;
                val loader = target as com.appodeal.ads.m0_2;
                // The current thread is renamed before loading, and the new name remains on that
                // thread after this run returns.
                try {
                    val handler: Handler = Q0_2.a;
                    Thread.currentThread().setName("ApdAdObjectLoad");
                    loader.f.load(
                        adContext,
                        loader.g,
                        params,
                        loader.h,
                    );
                } catch (th: Throwable) {
                    // Any throwable thrown by the load is logged and turned into a load error: a
                    // JSONException becomes IncorrectAdunit and anything else becomes
                    // InternalError. The error is delivered through the task's callback, and
                    // thirdArg is cast only inside this catch.
                    val listener = (thirdArg as AdLoadTask).callback as H0_2;
                    Log.log(th);
                    listener.a(
                        if (th is JSONException) {
                            LoadingError.IncorrectAdunit;
                        } else {
                            LoadingError.InternalError;
                        },
                    );
                }
            }
            8 -> {
                com.applovin.impl.v_2.a(
                    target as com.applovin.impl.v_2,
                    firstArg as com.applovin.impl.v_2.b_2,
                    secondArg as String,
                    thirdArg as String,
                );
            }
            7 -> {
                com.applovin.impl.mediation.g_2.f(
                    target as com.applovin.impl.mediation.g_2,
                    firstArg as ViewGroup,
                    secondArg as Lifecycle,
                    thirdArg as Activity,
                );
            }
            6 -> {
                val format = secondArg as MaxAdFormat;
                com.applovin.impl.mediation.g_2.p(
                    target as com.applovin.impl.mediation.g_2,
                    firstArg as MaxAdapterResponseParameters,
                    format,
                    thirdArg as Activity,
                );
            }
            5 -> {
                c5_2.b(
                    target as c5_2,
                    firstArg as com.applovin.impl.adview.a_2,
                    secondArg as Activity,
                    thirdArg as String,
                );
            }
            4 -> {
                be.a_2.c(
                    target as be.a_2,
                    firstArg as be,
                    secondArg as mc,
                    thirdArg as td,
                );
            }
            3 -> {
                // The link text is normalized before parsing. If parsing gives null, the URI is
                // logged and onLaunch still runs, but no activity is started.
                var name: ComponentName? = null;
                val uri = secondArg as Uri;
                val str = uri.toString();
                val parse = UriLauncher.toUri(UriLauncher.Links.normalize(str));
                val onLaunch = thirdArg as Runnable;
                val logLevel = Logger.LogLevel.error;
                if (parse != null) {
                    val intent = Intent("android.intent.action.VIEW", parse);
                    intent.setFlags(268435456);
                    val context = firstArg as Context;
                    // Lists the activities that can handle the view intent. An empty list leaves
                    // name null.
                    val queryIntentActivities = context.packageManager.queryIntentActivities(intent, 0);
                    if (!queryIntentActivities.isEmpty()) {
                        val iterator = queryIntentActivities.iterator();
                        // prefer the Play Store, otherwise take the first match
                        while (true) {
                            if (iterator.hasNext()) {
                                val activityInfo = iterator.next().activityInfo;
                                if (!activityInfo.packageName.equals("com.android.vending")) {
                                } else {
                                    name = ComponentName(activityInfo.packageName, activityInfo.name);
                                    break;
                                }
                            } else {
                                // Reached only when no match belongs to the Play Store package.
                                // The list is known to be non-empty here, so index 0 exists.
                                val resolveInfo = queryIntentActivities[0];
                                val activityInfo2 = resolveInfo.activityInfo;
                                name = ComponentName(activityInfo2.packageName, activityInfo2.name);
                                break;
                            }
                        }
                    }
                    // Without a match the intent keeps no explicit component and is still started,
                    // leaving resolution to the system.
                    if (name != null) {
                        intent.setComponent(name);
                    } else {
                        com.explorestack.iab.utils.b_2.a.a(
                            logLevel,
                            "IntentLauncher",
                            "Component not found to handle intent: %s",
                            parse.toString(),
                        );
                    }
                    try {
                        // onLaunch is passed to TaskRunner.execute before startActivity, so it is
                        // handed off even when starting the activity throws and the failure is
                        // only logged.
                        TaskRunner.execute(onLaunch);
                        context.startActivity(intent);
                    } catch (e: Exception) {
                        com.explorestack.iab.utils.b_2.a.a(
                            logLevel,
                            "IntentLauncher",
                            "Failed to launch intent: %s",
                            e.message,
                        );
                    }
                } else {
                    com.explorestack.iab.utils.b_2.a.a(
                        logLevel,
                        "IntentLauncher",
                        "Invalid uri: %s",
                        uri,
                    );
                    TaskRunner.execute(onLaunch);
                }
            }
            2 -> {
                val gcValue = secondArg as gc;
                val a4Value = thirdArg as A4_2;
                fc.b(
                    target as com.inmobi.media.h_2,
                    firstArg as AdConfig,
                    gcValue,
                    a4Value,
                );
            }
            1 -> {
                val ad = target as AdObject;
                val adapter = firstArg as com.chartboost.sdk.impl.g_2;
                val location = secondArg as String;
                // Only a Banner ad gets its view and size wrapped in AdUnitBannerData. Any other
                // ad passes null in that position with the same location, adapter and extra.
                val isBanner = ad is Banner;
                val extra = thirdArg as String?;
                if (isBanner) {
                    val view = ad as ViewGroup;
                    val banner = ad as Banner;
                    adapter.b.i(
                        location,
                        adapter,
                        extra,
                        AdUnitBannerData(view, banner.getBannerWidth(), banner.getBannerHeight()),
                    );
                } else {
                    adapter.b.i(
                        location,
                        adapter,
                        extra,
                        null,
                    );
                }
            }
            0 -> {
                // As in the matching CallbackRunnable branch, the listener is read from the
                // forwarder's outer object at run time, and the Pair supplies the first two call
                // arguments.
                val eventListener: SourceEventListener = (target as SourceHost.Forwarder).outer.eventListener;
                val pair = firstArg as Pair<*, *>;
                eventListener.onLoad(
                    pair.first as Int,
                    pair.second as Source.Id,
                    secondArg as LoadInfo,
                    thirdArg as LoadData,
                );
            }
            else -> {
                // The whole branch is skipped while CrashGuard reports the handler class as
                // blocked. Any throwable that escapes the inner try is passed to
                // CrashGuard.handle.
                if (!CrashGuard.isBlocked(ViewPredictionHandler::class.java)) {
                    try {
                        val viewData = target as JSONObject;
                        val buttonText = firstArg as String;
                        val handler = secondArg as ViewPredictionHandler;
                        val pathId = thirdArg as String;
                        try {
                            val appLabel: String = com.facebook.internal.m_2.k(SdkEnvironment.applicationContext());
                            // The lowercased result of this call is used as the language value for
                            // both feature extraction and text building.
                            val language = appLabel.lowercase(Locale.getDefault());
                            val features = FeatureExtractor.extract(language, viewData);
                            val text = FeatureExtractor.buildText(buttonText, handler.viewName, language);
                            // A null feature result ends the branch with nothing saved or
                            // recorded.
                            if (features != null) {
                                val predictions = ModelManager.f(
                                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(text),
                                );
                                if (predictions != null) {
                                    // Only the first prediction is used, and it is saved under the
                                    // path id even when it is "other".
                                    val event = predictions[0];
                                    PathStore.save(pathId, event);
                                    // Only an event other than "other" is recorded, together with
                                    // the button text and the features.
                                    if (event != "other") {
                                        val seenEvents = ViewPredictionHandler.seenEvents;
                                        ViewPredictionHandler.Recorder.record(event, buttonText, features);
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // a failed prediction is ignored
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(ViewPredictionHandler::class.java, e);
                    }
                }
            }
        }
    }

    /**
     * Unlike CallbackRunnable, kind is the last parameter here.
     */
    public constructor(target: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?, kind: Int) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes the kind to 9, the ad-object load branch, and takes typed arguments in the same slots.
     */
    public constructor(
        target: com.appodeal.ads.m0_2?,
        firstArg: com.appodeal.ads.context.g_2?,
        secondArg: AdUnitParams?,
        thirdArg: AdLoadTask?,
        listener: f1_2?,
    ) : this(target, firstArg, secondArg, thirdArg, 9)
}
