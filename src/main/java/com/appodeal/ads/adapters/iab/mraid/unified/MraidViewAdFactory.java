/*
 * Declares the factory a view ad's delegate implements: besides URL loading inherited from
 * MraidLoader, it builds the content that listens to an MraidViewController.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import androidx.annotation.NonNull;

import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

public interface MraidViewAdFactory<
        UnifiedAdParamsType extends UnifiedViewAdParams,
        UnifiedAdCallbackType extends UnifiedViewAdCallback>
        extends MraidLoader<UnifiedAdParamsType, UnifiedAdCallbackType> {
    /**
     * MraidViewAd.loadView calls this with the params and callback it received, and uses the
     * result as the view controller's listener.
     */
    MraidViewContent createViewContent(
            @NonNull UnifiedViewAdParams params,
            @NonNull MraidAdParams adParams,
            @NonNull UnifiedViewAdCallback callback
    );
}
