/*
 * Loads MRAID markup into an inline view ad under the unified view-ad contract. load validates the
 * parameters and routes to markup loading or URL loading, reporting IncorrectAdunit when neither
 * markup nor URL is usable. Markup loading gets view content from the delegate, now treated as an
 * MraidViewAdFactory. It makes that content the view controller's listener, then starts loading.
 * The controller field is used by onPrepareToShow and released and cleared by onDestroy.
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
import com.appodeal.ads.unified.UnifiedViewAd;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;
import com.explorestack.iab.CacheControl;

import app.mediation.util.UtilityHelpers;
import mraidview.MraidViewController;

public class MraidViewAd<
        UnifiedAdParamsType extends UnifiedViewAdParams,
        UnifiedAdCallbackType extends UnifiedViewAdCallback,
        NetworkRequestParams extends AdUnitParams>
        extends UnifiedViewAd
        implements MraidAd<UnifiedAdParamsType, UnifiedAdCallbackType> {

    /**
     * This is the factory passed to the constructor, cast to UnifiedViewAd. Later methods cast it
     * back to MraidViewAdFactory or MraidLoader.
     */
    @NonNull
    public final UnifiedViewAd delegate;
    /**
     * Set only by loadView and reset to null by onDestroy.
     */
    @Nullable
    public MraidViewController controller;

    public MraidViewAd(@NonNull MraidViewAdFactory<UnifiedAdParamsType, UnifiedAdCallbackType> loader) {
        this.delegate = (UnifiedViewAd) loader;
    }

    @Override
    public void loadView(
            @NonNull Context context,
            @NonNull UnifiedAdParamsType params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedAdCallbackType callback
    ) {
        // Repeats the blank check so that direct calls to this public method also fail cleanly.
        if (UtilityHelpers.isNotBlank(adParams.markup)) {
            MraidViewAdFactory<UnifiedAdParamsType, UnifiedAdCallbackType> iabViewLoader =
                    (MraidViewAdFactory<UnifiedAdParamsType, UnifiedAdCallbackType>)delegate;
            MraidViewContent viewContent = iabViewLoader.createViewContent(params, adParams, callback);

            // Unlike the fullscreen builder, no placement type is passed here.
            MraidViewController.MraidControllerBuilder builder = new MraidViewController.MraidControllerBuilder();
            builder.bidId = adParams.bidId;
            // fullLoad true selects FullLoad; otherwise Stream is used.
            builder.cacheControl = adParams.fullLoad ? CacheControl.FullLoad : CacheControl.Stream;
            builder.allowClose = adParams.allowClose;
            // View events go straight to the content made by the factory; there is no intermediate
            // controller.
            builder.listener = viewContent;
            builder.creativeId = adParams.creativeId;

            // Any earlier controller in the field is replaced without being destroyed.
            controller = new MraidViewController(context, builder);
            controller.load(adParams.markup);
        } else {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

    @Override
    public void loadFromUrl(
            @NonNull Context context,
            @NonNull UnifiedAdParamsType params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedAdCallbackType callback,
            @NonNull String url
    ) {
        // Hands the URL load entirely to the delegate; the controller field is left unchanged.
        MraidLoader<UnifiedViewAdParams, UnifiedViewAdCallback> loader = (MraidLoader<UnifiedViewAdParams, UnifiedViewAdCallback>) delegate;
        loader.loadUrl(context, params, adParams, callback, url);
    }

    /**
     * Example: markup "<div/>" goes to loadView whatever the url is. Blank markup with a non-blank
     * url goes to loadFromUrl. Otherwise, and when adParams is null, IncorrectAdunit is reported.
     */
    @Override
    public final void load(
            @NonNull ContextProvider contextProvider,
            @NonNull UnifiedAdParams params,
            @NonNull AdUnitParams adUnitParams,
            @NonNull UnifiedAdCallback callback
    ) {
        UnifiedViewAdParams viewParams = (UnifiedViewAdParams) params;
        UnifiedAdCallback viewCallback = (UnifiedViewAdCallback) callback;
        // Loading uses the application context, never an activity.
        Context context = contextProvider.getApplicationContext();
        MraidAdParams adParams = (MraidAdParams)adUnitParams;
        if (adParams != null) {
            if (UtilityHelpers.isNotBlank(adParams.markup)) {
                loadView(context, (UnifiedAdParamsType) viewParams, (MraidAdParams)adParams, (UnifiedAdCallbackType)viewCallback);
            } else if (!TextUtils.isEmpty(adParams.url) && TextUtils.getTrimmedLength(adParams.url) > 0) {
                loadFromUrl(context, (UnifiedAdParamsType) viewParams, (MraidAdParams)adParams, (UnifiedAdCallbackType)viewCallback, adParams.url);
            } else {
                viewCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            }
        } else {
            viewCallback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

    @Override
    public final void onDestroy() {
        // Clearing the field makes repeat calls do nothing and stops onPrepareToShow from reaching
        // a destroyed controller.
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }


    public final void onPrepareToShow(
            @NonNull Activity activity,
            @NonNull UnifiedAdParamsType adParams
    ) {
        // The superclass step runs first, and the controller is prepared only when a markup load
        // created one.
        super.onPrepareToShow(activity, adParams);
        if (controller != null) {
            controller.prepareToShow(null);
        }
    }

    // Forwards the untyped call to the typed overload above.
    @Override
    public final void onPrepareToShow(
            @NonNull Activity activity,
            @NonNull UnifiedAdParams adParams
    ) {
        onPrepareToShow(activity, (UnifiedAdParamsType) (UnifiedViewAdParams) adParams);
    }
}
