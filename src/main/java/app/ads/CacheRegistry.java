/*
 * Shared bag of mutable lookup tables: four hash maps, four hash sets, a weak-keyed map and an
 * initialized flag. All of them are public and created empty in the constructor, and the flag
 * starts as false. Other code fills and reads them directly, because the class adds no logic of
 * its own.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class CacheRegistry {
    public final HashMap listenerMap;
    public final HashMap pathMap;
    public final HashSet activeSet;
    public final HashSet pendingSet;
    public final HashSet readySet;
    public final HashSet failedSet;
    public boolean initialized;
    public final HashMap sizeMap;
    public final HashMap stringMap;
    /**
     * Entries here disappear once their keys are no longer strongly reachable elsewhere, so a
     * lookup can miss a key that was put in earlier.
     */
    public final WeakHashMap weakViewMap;

    public CacheRegistry() {
        this.stringMap = new HashMap();
        this.pathMap = new HashMap();
        this.listenerMap = new HashMap();
        this.pendingSet = new HashSet();
        this.readySet = new HashSet();
        this.failedSet = new HashSet();
        this.sizeMap = new HashMap();
        this.activeSet = new HashSet();
        this.weakViewMap = new WeakHashMap();
    }

    /**
     * Pairs an owning ViewIconInfo with a growable list of names that holds exactly the one name
     * passed in at construction, so it is never empty to begin with.
     */
    public static final class Bucket {
        public final ArrayList names;
        public final ViewIconInfo owner;

        public Bucket(ViewIconInfo owner, String initialName) {
            this.owner = owner;
            ArrayList list = new ArrayList();
            list.add(initialName);
            this.names = list;
        }
    }
}
