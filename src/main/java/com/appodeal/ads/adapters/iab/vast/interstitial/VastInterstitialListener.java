/*
 * Receives the outcome of an IAB load for a VAST interstitial. On success it casts the result to
 * VastAdContent and passes it, with the params and callback stored at construction, to
 * owner.unifiedAd.loadVast. On failure it forwards the loading error to the same callback.
 */
package com.appodeal.ads.adapters.iab.vast.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.adapters.iab.unified.IabLoadListener;
import com.appodeal.ads.adapters.iab.vast.unified.VastAdContent;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedInterstitialCallback;
import com.appodeal.ads.unified.UnifiedInterstitialParams;

public final class VastInterstitialListener implements IabLoadListener.IabLoadCallback {

    public final VastInterstitialAd owner;
    public final UnifiedInterstitialParams params;
    public final UnifiedInterstitialCallback callback;

    public VastInterstitialListener(VastInterstitialAd owner, UnifiedInterstitialParams params, UnifiedInterstitialCallback callback) {
        this.owner = owner;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onLoaded(@NonNull Context context, @NonNull Object result) {
        // A result that is not VastAdContent throws ClassCastException here.
        VastAdContent content = (VastAdContent)result;
        owner.unifiedAd.loadVast(context, params, content, callback);
    }

    @Override
    public void onLoadFailed(@Nullable LoadingError loadingError) {
        // The error is forwarded unchanged, even when it is null.
        callback.onAdLoadFailed(loadingError);
    }
}
