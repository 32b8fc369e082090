/*
 * Process-wide registry that maps string ids to pending network requests whose result is an
 * OpenRTB Response or a BMError. get() creates the single instance lazily with double-checked
 * locking. The volatile field ensures other threads see a fully built instance, and a second null
 * check inside the class monitor keeps two racing callers from each creating one.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import com.explorestack.protobuf.openrtb.Response;

import io.bidmachine.core.NetworkRequest;
import io.bidmachine.utils.BMError;

import java.util.HashMap;
import java.util.Map;

public class i0_2 {

    private static volatile i0_2 instance;

    @NonNull
    public static i0_2 get() {
        i0_2 local = instance;
        if (local == null) {
            synchronized (i0_2.class) {
                local = instance;
                if (local == null) {
                    instance = local = new i0_2();
                }
            }
        }
        return local;
    }

    /**
     * add, contains and remove all synchronize on this private lock. add replaces any request
     * already stored under the same id, and remove returns null for an id that was never added or
     * is already removed.
     */
    private final Object lock = new Object();
    final Map<String, NetworkRequest<?, Response, BMError>> networkRequestMap
            = new HashMap<>();

    public void add(@NonNull String id, @NonNull NetworkRequest<?, Response, BMError> networkRequest) {
        synchronized (lock) {
            networkRequestMap.put(id, networkRequest);
        }
    }

    public boolean contains(@NonNull String id) {
        synchronized (lock) {
            return networkRequestMap.containsKey(id);
        }
    }

    public NetworkRequest<?, Response, BMError> remove(@NonNull String id) {
        synchronized (lock) {
            return networkRequestMap.remove(id);
        }
    }
}
