/*
 * Turns MRAID ad parameters into a fullscreen interstitial that fits the unified fullscreen-ad
 * contract. load checks the ad unit parameters and picks a path. Inline markup goes to
 * loadInterstitial. A URL goes to loadFromUrl. If neither is present, IncorrectAdunit is reported.
 * The markup path asks the delegate for content, wires that content into a new fullscreen
 * controller, and builds and starts an interstitial view controller. That controller is kept in a
 * field, which show and onDestroy read later. The delegate is cast to FullscreenMraidSource or
 * MraidLoader wherever it is used, so it must implement both.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.explorestack.iab.CacheControl;
import com.explorestack.iab.mraid.MraidActivity;
import com.explorestack.iab.mraid.MraidPlacementType;

import app.mediation.util.UtilityHelpers;
import mraidview.MraidFullscreenController;
import mraidview.MraidViewController;

public final class MraidFullscreenAd<
        UnifiedAdParamsType extends UnifiedFullscreenAdParams,
        UnifiedAdCallbackType extends UnifiedFullscreenAdCallback,
        NetworkRequestParams extends AdUnitParams>
        extends UnifiedFullscreenAd
        implements MraidAd {

    /**
     * This is the constructor argument cast to UnifiedFullscreenAd. Later methods cast it back to
     * FullscreenMraidSource or MraidLoader, and each cast throws ClassCastException if the object
     * lacks that type.
     */
    @NonNull
    public final UnifiedFullscreenAd delegate;
    /**
     * Stays null until a markup load runs. The URL path never sets it.
     */
    @Nullable
    public MraidFullscreenController controller;

    public MraidFullscreenAd(@NonNull FullscreenMraidSource<UnifiedAdParamsType, UnifiedAdCallbackType> iabFullscreenLoader) {
        this.delegate = (UnifiedFullscreenAd) iabFullscreenLoader;
    }

    public void loadInterstitial(
            @NonNull Context context,
            @NonNull UnifiedAdParamsType params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedAdCallbackType callback
    ) {
        // The blank-markup check is repeated here because this public method can be called
        // directly, not only through load.
        if (UtilityHelpers.isNotBlank(adParams.markup)) {
            FullscreenMraidSource<UnifiedAdParamsType, UnifiedAdCallbackType> iabFullscreenLoader =
                    (FullscreenMraidSource<UnifiedAdParamsType, UnifiedAdCallbackType>) delegate;
            MraidFullscreenContent content = iabFullscreenLoader.createFullscreenContent(context, params, adParams, callback);

            // The fullscreen controller holds both the content listener and the listener the view
            // controller reports to.
            MraidFullscreenController controller = new MraidFullscreenController();


            MraidViewController.MraidControllerBuilder builder =
                    new MraidViewController.MraidControllerBuilder(MraidPlacementType.INTERSTITIAL);
            builder.bidId = adParams.bidId;
            // fullLoad true selects CacheControl.FullLoad and false selects CacheControl.Stream.
            builder.cacheControl = adParams.fullLoad ? CacheControl.FullLoad : CacheControl.Stream;
            builder.allowClose = adParams.allowClose;
            // Setting the content listener between builder assignments is harmless, because the
            // builder is not used until the view controller is constructed.
            controller.contentListener = content;
            builder.skipOffset = adParams.skipOffset;
            builder.creativeId = adParams.creativeId;
            // View events are sent to the fullscreen controller's own listener, not straight to
            // the content.
            builder.listener = controller.viewListener;
            // The new view controller is stored on the fullscreen controller and also kept locally
            // for the load call.
            MraidViewController viewController = controller.viewController = new MraidViewController(context, builder);

            // The field is published before loading starts, so it already refers to this
            // controller while the markup loads.
            this.controller = controller;
            viewController.load(adParams.markup);
        } else {
            // With blank markup, nothing is created and the field keeps its previous value.
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

    /**
     * Routing example: blank markup with a non-blank url goes to loadFromUrl. Blank markup with a
     * null or whitespace-only url fails with IncorrectAdunit.
     */
    @Override
    public void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedAdParams params,
            @NonNull AdUnitParams adUnitParams,
            @NonNull UnifiedAdCallback callback
    ) {
        UnifiedFullscreenAdParams fullscreenParams = (UnifiedFullscreenAdParams) params;
        UnifiedFullscreenAdCallback fullscreenCallback = (UnifiedFullscreenAdCallback) callback;
        // Loading always uses the application context, never an activity.
        Context context = contextProvider.getApplicationContext();
        // A non-MraidAdParams argument throws here. A null passes the cast and is caught by the
        // null check below.
        MraidAdParams adParams = (MraidAdParams)adUnitParams;
        if (adParams != null) {
            if (UtilityHelpers.isNotBlank(adParams.markup)) {
                loadInterstitial(
                        context,
                        (UnifiedAdParamsType) fullscreenParams,
                        (MraidAdParams)adParams,
                        (UnifiedAdCallbackType) fullscreenCallback
                );
            } else if (!TextUtils.isEmpty(adParams.url) && TextUtils.getTrimmedLength(adParams.url) > 0) {
                loadFromUrl(
                        context,
                        fullscreenParams,
                        (MraidAdParams)adParams,
                        fullscreenCallback,
                        adParams.url
                );
            } else {
                fullscreenCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
        } else {
            fullscreenCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

    /**
     * Does nothing unless a markup load has set the controller.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.destroy();
        }
    }


    /**
     * Passes the activity, the stored controller (which may be null), and the delegate's ad type.
     */
    @Override
    public void show(
            @NonNull Activity activity,
            @NonNull UnifiedFullscreenAdCallback callback
    ) {
        FullscreenMraidSource<UnifiedAdParamsType, UnifiedAdCallbackType> iabFullscreenLoader =
                (FullscreenMraidSource<UnifiedAdParamsType, UnifiedAdCallbackType>) delegate;
        MraidActivity.c(activity, controller, iabFullscreenLoader.getAdType());
    }

    @Override
    public void loadView(
            @NonNull Context context,
            @NonNull UnifiedAdParams params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedAdCallback callback
    ) {
        throw null;
    }

    /**
     * URL loading is left entirely to the delegate as an MraidLoader, with the params and callback
     * narrowed to the fullscreen types.
     */
    @Override
    public void loadFromUrl(
            @NonNull Context context,
            @NonNull UnifiedAdParams params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedAdCallback callback,
            @NonNull String url
    ) {
        MraidLoader<UnifiedFullscreenAdParams, UnifiedFullscreenAdCallback> loader = (MraidLoader<UnifiedFullscreenAdParams, UnifiedFullscreenAdCallback>) delegate;
        loader.loadUrl(context, (UnifiedFullscreenAdParams) params, adParams, (UnifiedFullscreenAdCallback) callback, url);
    }
}
