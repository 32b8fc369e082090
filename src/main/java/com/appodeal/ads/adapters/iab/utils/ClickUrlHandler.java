package com.appodeal.ads.adapters.iab.utils;

import app.events.IabCallbackAdapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener;
import com.appodeal.ads.utils.InstallTrackingHelper;
import com.appodeal.ads.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClickUrlHandler {

    /**
     * Written both by openClickUrl and by ClickTrackListener.onTrackSuccess. The marker itself is
     * never stored.
     */
    @Nullable
    public String resolvedUrl;

    /**
     * Opens the click URL; for the "appodeal://" marker it reuses the last resolved URL
     * or hands out a track listener that resolves the URL first.
     */
    public final void openClickUrl(@NonNull Context context, @Nullable String url, @Nullable String packageId, long ctaClickDelay, @NonNull ClickUrlCallback listener) {
        // A null or empty url fails before any package is registered for install tracking.
        if (TextUtils.isEmpty(url)) {
            listener.onFailure();
            return;
        }
        // The package is registered on every non-empty path, including the marker.
        InstallTrackingHelper.addPackageToTrackingList(packageId, ctaClickDelay);

        if (url.equals("appodeal://")) {
            if (!TextUtils.isEmpty(resolvedUrl)) {
                UrlResolver.openUrl(context, resolvedUrl, new IabCallbackAdapter(listener, 27));
            } else {
                listener.onTrackListener(new ClickTrackListener(this, listener, context));
            }
            return;
        }
        // Storing the url lets a later marker click reopen it without tracking.
        resolvedUrl = url;
        // On a direct url the callback receives null, meaning no track listener.
        listener.onTrackListener(null);
        UrlResolver.openUrl(context, url, new IabCallbackAdapter(listener, 27));
    }

    /**
     * A new instance is made for each marker click that has no stored URL.
     */
    public final class ClickTrackListener implements UnifiedAdCallbackClickTrackListener {

        public final ClickUrlHandler handler;
        public final ClickUrlCallback callback;
        public final Context context;

        public ClickTrackListener(ClickUrlHandler handler, ClickUrlCallback callback, Context context) {
            this.handler = handler;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onTrackSuccess(@Nullable JSONObject data) {
            ClickUrlCallback callback = this.callback;
            try {
                // Null data, or a status other than "ok", ends in onFailure. A missing "status"
                // key throws JSONException, which is caught below.
                if (data != null && data.getString("status").equals("ok")) {
                    // Example: {"status":"ok","urls":["a"],"url":"b"} yields ["a","b"], because
                    // "url" is appended to the array taken from "urls".
                    JSONArray urlJsonArray = data.has("urls") ? data.getJSONArray("urls") : null;
                    if (urlJsonArray == null) {
                        urlJsonArray = new JSONArray();
                    }
                    if (data.has("url")) {
                        urlJsonArray.put(data.getString("url"));
                    }
                    // If neither key supplied a URL, the array is empty and the method falls
                    // through to onFailure.
                    if (urlJsonArray.length() > 0) {
                        // Whatever openUrls returns becomes resolvedUrl, so later marker clicks on
                        // this handler reuse it.
                        handler.resolvedUrl = UrlResolver.openUrls(context, urlJsonArray, new IabCallbackAdapter(callback, 27));
                        return;
                    }
                }
                callback.onFailure();
            } catch (JSONException e) {
                Log.log(e);
                callback.onFailure();
            }
        }

        @Override
        public void onTrackError() {
            callback.onFailure();
        }
    }

    public interface ClickUrlCallback {
        void onReady();

        void onTrackListener(@Nullable ClickTrackListener trackListener);

        void onFailure();
    }
}
