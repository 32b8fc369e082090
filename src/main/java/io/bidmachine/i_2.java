/*
 * One class implements many single-method callback interfaces, so each instance can be passed
 * wherever any of them is expected. The int fixed at construction picks the branch only in
 * createExtractors(), execute, fromBundle_2 and fromBundle; every other interface method ignores
 * it and always delegates the same way. The static helpers are plain arithmetic, string-building,
 * logging and view utilities that use no instance state. a(JsonReader) reads a JSON object holding
 * a file name and Base64 contents into an i5.F_2.
 */
package io.bidmachine;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.media3.common.StreamKey;
import androidx.media3.common.s_2;

import com.google.common.collect.ImmutableList;

import io.bidmachine.core.Utils;
import io.bidmachine.media3.common.Bundleable;
import io.bidmachine.media3.common.DebugViewProvider;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Timeline;
import io.bidmachine.media3.common.Tracks;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.source.MediaParserExtractorAdapter;
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.extractor.DefaultExtractorsFactory;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;
import io.bidmachine.media3.extractor.ogg.OggExtractor;
import io.bidmachine.media3.extractor.ts.Ac3Extractor;
import io.bidmachine.utils.lazy.LazyValue;
import io.sentry.ILogger;
import io.sentry.W_2;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Shared implementation of several callback interfaces; {@link #b} selects the behaviour where it varies.
 */
public final class i_2 implements Executable, LazyValue, DebugViewProvider, Bundleable.Creator, Consumer,
        ProgressiveMediaExtractor.Factory, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Id3Decoder.FramePredicate, ExtractorsFactory, io.bidmachine.rendering.utils.Executable, io.sentry.util.f_2.a_2,
        j5.a_2.a_3, androidx.media3.common.d_2.a_2 {

    /**
     * Branch selector: 15 picks the Ogg extractors; 0 and 1 pick the AdProcessCallback events; 4
     * to 8 pick a media3 Bundleable type; 26 to 28 pick an androidx media3 type. Any other value
     * falls through to each method's default branch.
     */
    public final int b;

    public i_2(int kind) {
        this.b = kind;
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return io.bidmachine.media3.common.b_2.a(width, height);
    }

    @Override
    public boolean safeExecute(Object obj) {
        return io.bidmachine.rendering.utils.a_2.a(this, obj);
    }

    @Override
    public void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
    }

    @Override
    public Constructor getConstructor() {
        return DefaultExtractorsFactory.a();
    }

    @Override
    public Extractor[] createExtractors() {
        switch (this.b) {
            case 15:
                return OggExtractor.a();
            default:
                return Ac3Extractor.a();
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return io.bidmachine.media3.extractor.b_2.a(this, uri, map);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }

    @Override
    public Object d() {
        return new io.sentry.metrics.c_2();
    }

    @Override
    public boolean evaluate(int i, int j, int k, int l, int i1) {
        return Mp3Extractor.b(i, j, k, l, i1);
    }

    @Override
    public void execute(Object obj) {
        switch (this.b) {
            case 0:
                ((AdProcessCallback) obj).processLoadSuccess();
                break;
            case 1:
                ((AdProcessCallback) obj).processFinished();
                break;
            default:
                ((io.bidmachine.rendering.internal.p_2) obj).f();
                break;
        }
    }

    public io.bidmachine.media3.common.Bundleable fromBundle_2(Bundle bundle) {
        // Selector 4 rebuilds an ads configuration, 5 a local configuration, 6 a
        // PlaybackException, 7 a timeline window and 8 a tracks group. Any other value rebuilds a
        // track selection override.
        switch (this.b) {
            case 4:
                return MediaItem.AdsConfiguration.a(bundle);
            case 5:
                return MediaItem.LocalConfiguration.a(bundle);
            case 6:
                return new PlaybackException(bundle);
            case 7:
                return Timeline.Window.a(bundle);
            case 8:
                return Tracks.Group.a(bundle);
            default:
                return DefaultTrackSelector.SelectionOverride.a(bundle);
        }
    }

    @Override
    public Object get() {
        return Utils.b();
    }

    /**
     * Shifts by offset, scales, then adds base. For example value 5, offset 1, scale 2, base 3
     * gives (5 - 1) * 2 + 3 = 11.
     */
    public static float b(float value, float offset, float scale, float base) {
        return ((value - offset) * scale) + base;
    }

    /**
     * Mutates the caller's builder and returns all of its contents, not just the appended part.
     * For example a builder holding "x=" with 42 and 's' returns "x=42s".
     */
    public static String c(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns a fresh builder, so the caller can keep appending. For example 3 with "a" and "b"
     * holds "a3b".
     */
    public static StringBuilder e(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Adds the spacer to the container with LinearLayout parameters built from the given width,
     * height and weight.
     */
    public static void f(int width, int height, float weight, sg.bigo.ads.ad.interstitial.e.b.a_2 containerView, Space spacerView) {
        containerView.addView(spacerView, new LinearLayout.LayoutParams(width, height, weight));
    }

    /**
     * Logs a warning under the tag with the number appended to the message. For example "count="
     * and 4 logs "count=4".
     */
    public static void g(int value, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(value).toString());
    }

    public static void h(String message, String suffix, String tag) {
        // Same concatenation as g, but with a string suffix and through the media3 Log wrapper
        // instead of the Android one.
        io.bidmachine.media3.common.util.Log.w(tag, new StringBuilder(message).append(suffix).toString());
    }

    /**
     * Looks the key up in the map, then calls writer.c with the name and writer.f with the logger
     * and the value. The value is null when the key is absent.
     */
    public static void i(HashMap map, String key, W_2 writer, String name, ILogger logger) throws IOException {
        Object value = map.get(key);
        writer.c(name);
        writer.f(logger, value);
    }

    /**
     * Reads one JSON object, taking "filename" as text and "contents" as Base64-decoded bytes and
     * skipping any other key. A key that appears twice keeps its last value.
     */
    @Override
    public Object a(JsonReader jsonReader) throws IOException {
        String filename = null;
        jsonReader.beginObject();
        byte[] contents = null;

        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "filename":
                    filename = jsonReader.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                    break;
                case "contents":
                    byte[] decoded = Base64.decode(jsonReader.nextString(), 2);
                    contents = decoded;
                    if (decoded == null) {
                        throw new NullPointerException("Null contents");
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        // The object must be closed before the check. When fields are missing, their names are
        // collected in order, giving " filename contents" when both are absent, and handed with
        // the "Missing required properties:" prefix to g1.d_2.g for the exception message.
        jsonReader.endObject();
        if (filename == null || contents == null) {
            StringBuilder missing = new StringBuilder();
            if (filename == null) {
                missing.append(" filename");
            }
            if (contents == null) {
                missing.append(" contents");
            }
            throw new IllegalStateException(g1.d_2.g("Missing required properties:", missing));
        }

        return new i5.F_2(filename, contents);
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        // Selector 26 rebuilds an ad configuration, 27 a local configuration and 28 a rating. Any
        // other value rebuilds a track group.
        switch (this.b) {
            case 26: {
                // The ad tag URI is mandatory: requireNonNull throws NullPointerException when the
                // bundle lacks it.
                Uri adTagUri = Objects.requireNonNull(
                        (Uri) bundle.getParcelable(androidx.media3.common.j_2.a_2.c));
                androidx.media3.common.j_2.a_2.a_3 builder = new androidx.media3.common.j_2.a_2.a_3();
                builder.a = adTagUri;
                return new androidx.media3.common.j_2.a_2(builder);
            }
            case 27: {
                Bundle drmBundle = bundle.getBundle(androidx.media3.common.j_2.f_2.m);
                // The DRM and ads sub-bundles are optional, and each becomes null when its key is
                // absent.
                androidx.media3.common.j_2.d_2 drmConfiguration = drmBundle == null ? null
                        : (androidx.media3.common.j_2.d_2) androidx.media3.common.j_2.d_2.s.fromBundle(drmBundle);
                Bundle adsBundle = bundle.getBundle(androidx.media3.common.j_2.f_2.n);
                androidx.media3.common.j_2.a_2 adsConfiguration = adsBundle != null
                        ? (androidx.media3.common.j_2.a_2) androidx.media3.common.j_2.a_2.d.fromBundle(adsBundle)
                        : null;
                List streamKeyBundles = bundle.getParcelableArrayList(androidx.media3.common.j_2.f_2.o);
                ImmutableList streamKeys;
                // A missing stream-key list becomes an empty list. Otherwise each entry becomes a
                // StreamKey from three ints that default to 0 when absent.
                if (streamKeyBundles == null) {
                    streamKeys = ImmutableList.s();
                } else {
                    ImmutableList.a_2 streamKeysBuilder = new ImmutableList.a_2<>();
                    for (int index = 0; index < streamKeyBundles.size(); index++) {
                        Bundle keyBundle = (Bundle) streamKeyBundles.get(index);
                        streamKeysBuilder.c(new StreamKey(keyBundle.getInt(StreamKey.f, 0), keyBundle.getInt(StreamKey.g, 0),
                                keyBundle.getInt(StreamKey.h, 0)));
                    }
                    streamKeys = streamKeysBuilder.g();
                }
                ArrayList subtitleBundles = bundle.getParcelableArrayList(androidx.media3.common.j_2.f_2.q);
                // A missing subtitle list becomes an empty list; otherwise its bundles are
                // converted through x0.b_2.a with androidx.media3.common.j_2.i_2.q.
                ImmutableList subtitles = subtitleBundles == null ? ImmutableList.s()
                        : x0.b_2.a(androidx.media3.common.j_2.i_2.q, subtitleBundles);
                // -9223372036854775807L marks an unset time.
                long time = bundle.getLong(androidx.media3.common.j_2.f_2.r, -9223372036854775807L);
                // Only the URI is required here; the two strings may be null.
                return new androidx.media3.common.j_2.f_2(
                        Objects.requireNonNull((Uri) bundle.getParcelable(androidx.media3.common.j_2.f_2.k)),
                        bundle.getString(androidx.media3.common.j_2.f_2.l), drmConfiguration, adsConfiguration, streamKeys,
                        bundle.getString(androidx.media3.common.j_2.f_2.p), subtitles, time);
            }
            case 28: {
                // A missing type reads as -1, so a bundle without it falls to the exception. Types
                // 0 to 3 each defer to the matching rating class's own creator.
                int ratingType = bundle.getInt(androidx.media3.common.o_2.b, -1);
                androidx.media3.common.o_2 rating;
                if (ratingType == 0) {
                    rating = (androidx.media3.common.o_2) androidx.media3.common.i_2.i.fromBundle(bundle);
                } else if (ratingType == 1) {
                    rating = (androidx.media3.common.o_2) androidx.media3.common.l_2.g.fromBundle(bundle);
                } else if (ratingType == 2) {
                    rating = (androidx.media3.common.o_2) androidx.media3.common.p_2.i.fromBundle(bundle);
                } else if (ratingType == 3) {
                    rating = (androidx.media3.common.o_2) androidx.media3.common.q_2.i.fromBundle(bundle);
                } else {
                    throw new IllegalArgumentException(io.bidmachine.media3.common.F_2.b(ratingType,
                            "Unknown RatingType: "));
                }
                return rating;
            }
            default: {
                // A missing format list becomes an empty list, and a missing id becomes the empty
                // string, so this branch never fails on absent keys.
                ArrayList formatBundles = bundle.getParcelableArrayList(s_2.h);
                List formats = formatBundles == null ? ImmutableList.s()
                        : x0.b_2.a(androidx.media3.common.h_2.s0, formatBundles);
                String id = bundle.getString(s_2.i, "");
                return new s_2(id,
                        (androidx.media3.common.h_2[]) formats.toArray(new androidx.media3.common.h_2[0]));
            }
        }
    }
}
