/*
 * Holds three values in untyped fields. The no-argument constructor fills each with an empty
 * ArrayList, the three-argument one stores a map, a byte array and a string, and the int one
 * leaves all three null.
 */
package app.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ListStore {
    public Object entries;
    public Object keys;
    public Serializable values;

    public ListStore() {
        this.entries = new ArrayList();
        this.keys = new ArrayList();
        this.values = new ArrayList();
    }

    public ListStore(String payload, Map extra, byte[] keys) {
        this.entries = extra;
        this.keys = keys;
        this.values = payload;
    }

    public ListStore(int unused) {}

    /**
     * Every field is cast to ArrayList, so copying needs lists or nulls in them. A null field
     * leaves the copy's matching list empty, so copying an instance built with the int constructor
     * gives three empty lists.
     */
    public ListStore copy() {
        ArrayList entries;
        ListStore copyObject = new ListStore();
        ArrayList value = (ArrayList) this.entries;
        if (value != null) {
            entries = (ArrayList<String>) copyObject.entries;
            entries.clear();
            entries.addAll(value);
        }
        value = (ArrayList) this.keys;
        if (value != null) {
            entries = (ArrayList<String>) copyObject.keys;
            entries.clear();
            entries.addAll(value);
        }
        entries = (ArrayList<String>) copyObject.values;
        value = (ArrayList) this.values;
        if (value != null) {
            entries.clear();
            entries.addAll(value);
        }
        return copyObject;
    }
}
