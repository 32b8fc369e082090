/*
 * Static string-building and logging helpers, plus one adapter whose integer mode chooses what
 * several interface callbacks do. A single instance serves as event, instance factory, task
 * continuation, bundle creator, extractor factory, mapper and dispatch handler. invoke, apply and
 * create branch on mode, so callers must build it with the mode the called method expects: 12 or
 * 16 for create, 25 or 26 for apply. Other values fall to each method's default branch. The
 * helpers append to a caller-supplied StringBuilder and then return or log its whole contents, so
 * any text already in the builder stays in front.
 */
package app.ads;

import android.app.ActivityManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.tl;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;
import dispatch.Dispatcher;
import mapping.Mapper;
import versioning.VersionEntry;
import versioning.VersionPublisher;
import versioning.VersionRegistry;

import io.bidmachine.media3.common.Bundleable;
import io.bidmachine.media3.common.text.Cue;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.ExtractorsFactory;
import io.bidmachine.media3.extractor.amr.AmrExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Only invoke, apply and create read mode; the extractor, continuation, bundle and dispatch
 * methods behave the same whatever mode holds.
 */
public final class DispatchAdapter implements common.ListenerRegistry.Event, InstanceFactory, SuccessContinuation, androidx.media3.common.d_2.a_2, Dispatcher.Handler, Bundleable.Creator, ExtractorsFactory, Mapper {
    public final int mode;

    public DispatchAdapter(int i) {
        this.mode = i;
    }

    /**
     * eventTime is not stored; only i becomes the mode, and the constructors below chain here or
     * to the int constructor.
     */
    public DispatchAdapter(app.events.PlayerEventListener.EventTime eventTime, int i) {
        this.mode = i;
    }

    /**
     * Appends the RecyclerView's exception label after whatever the builder already holds and
     * returns the full text.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    /**
     * Appends, in order, the result of g_2.c for the given object, str, and the bundle's string
     * form (a null bundle appears as "null").
     */
    public static String appendMediationInfo(com.applovin.impl.mediation.g_2 mediationInfo, StringBuilder sb, String str, Bundle bundle) {
        sb.append(com.applovin.impl.mediation.g_2.c(mediationInfo));
        sb.append(str);
        sb.append(bundle);
        return sb.toString();
    }

    /**
     * The char goes last, not between the strings: joinWithChar('/', "a", "b") gives "ab/".
     */
    public static String joinWithChar(char c, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Null arguments are appended as the text "null" by StringBuilder, so the result is never
     * shorter than the builder's prior contents.
     */
    public static String joinStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Unlike Collections.singletonMap, the returned HashMap is mutable and can take more entries.
     */
    public static HashMap singletonMap(String str, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(str, value);
        return hashMap;
    }

    /**
     * The builder keeps the appended value afterwards, so reusing it for a second log repeats the
     * earlier text.
     */
    public static void logAdManager(StringBuilder sb, String value, GoogleAdManagerMediationAdapter adapter) {
        sb.append(value);
        adapter.log(sb.toString());
    }

    public static void logAdMob(StringBuilder sb, String value, GoogleMediationAdapter adapter) {
        sb.append(value);
        adapter.log(sb.toString());
    }

    /**
     * Fills a fresh RunningAppProcessInfo for the calling process; ForegroundTracker compares its
     * importance with 100 to decide whether the app is still in the foreground.
     */
    public static ActivityManager.RunningAppProcessInfo getRunningAppProcessInfo() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo;
    }

    /**
     * Every branch does the same thing: it casts obj to PlayerEventListener and calls getClass.
     * The only observable effect is therefore a ClassCastException for another type or a
     * NullPointerException for null, whatever the mode.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.mode) {
            case 1:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 2:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 3:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 4:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 5:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 6:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 7:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 8:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            case 9:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
            default:
                ((app.events.PlayerEventListener) obj).getClass();
                return;
        }
    }

    /**
     * flag is not kept; the result equals an adapter built from eventTime and i alone.
     */
    public DispatchAdapter(app.events.PlayerEventListener.EventTime eventTime, boolean flag, int i) {
        this(eventTime, i);
    }

    /**
     * Always yields mode 7; neither the event time nor the load details are stored.
     */
    public DispatchAdapter(app.events.PlayerEventListener.EventTime eventTime, tracks.LoadEventDetails loadEventDetails, tracks.MediaLoadDetails mediaLoadDetails) {
        this(7);
    }

    /**
     * obj is not kept; only i becomes the mode.
     */
    public DispatchAdapter(app.events.PlayerEventListener.EventTime eventTime, Object obj, int i) {
        this(eventTime, i);
    }

    @Override
    public Extractor[] createExtractors() {
        return AmrExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return io.bidmachine.media3.extractor.b_2.a(this, uri, map);
    }

    /**
     * The cast to tl happens for every mode. Mode 25 passes the value to b_2.x, mode 26 to b_2.B,
     * and any other mode to AppLovinNativeAdImpl.x.
     */
    @Override
    public Object apply(Object obj) {
        int i = this.mode;
        tl ad2 = (tl) obj;
        if (i == 25) {
            return com.applovin.impl.sdk.ad.b_2.x(ad2);
        }
        if (i != 26) {
            return AppLovinNativeAdImpl.x(ad2);
        }
        return com.applovin.impl.sdk.ad.b_2.B(ad2);
    }

    @Override
    public Task then(Object obj) {
        return Tasks.forResult(null);
    }

    @Override
    public Object create(DependencyContainer container) {
        switch (this.mode) {
            case 12:
                // Collects every VersionEntry registered in the container for the new publisher.
                Set entries = container.getAll(VersionEntry.class);
                // lazily created shared registry, double-checked under the class lock
                if (VersionRegistry.instance == null) {
                    synchronized (VersionRegistry.class) {
                        if (VersionRegistry.instance == null) {
                            VersionRegistry.instance = new VersionRegistry();
                        }
                    }
                }
                // Each mode-12 call shares the one VersionRegistry.instance, so all publishers
                // built here see the same registry.
                return new VersionPublisher(entries, VersionRegistry.instance);
            case 16:
                // The whole container is passed to FirebaseSessionsRegistrar.e.
                return FirebaseSessionsRegistrar.e(container);
            default:
                // Any mode other than 12 and 16 lands here; the cast throws if
                // ExecutorsRegistrar.c supplies something that is not a ScheduledExecutorService.
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
        }
    }

    @Override
    public androidx.media3.common.d_2 fromBundle(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(tracks.GroupArray.KEY_GROUPS);

        // A bundle without the groups key yields an empty GroupArray rather than null.
        if (parcelableArrayList == null) {
            return new tracks.GroupArray();
        }
        // The bundle list is converted with BundleLists.fromBundleList and s_2.j, then copied into
        // an s_2 array whose size toArray takes from the list.
        return new tracks.GroupArray((androidx.media3.common.s_2[]) common.BundleLists.fromBundleList(androidx.media3.common.s_2.j, parcelableArrayList).toArray(new androidx.media3.common.s_2[0]));
    }

    @Override
    public Bundleable fromBundle_2(Bundle bundle) {
        return Cue.a(bundle);
    }

    @Override
    public void handle(Dispatcher.Entry entry, Dispatcher dispatcher, boolean flag) {
         entry.complete();
    }
}
