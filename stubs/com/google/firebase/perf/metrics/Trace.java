/*
 * Stand-in for Firebase Performance Monitoring's Trace (the library isn't served): a named span
 * with its counters and attributes; nothing is uploaded.
 */
package com.google.firebase.perf.metrics;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private final boolean dataOnly;

    public Trace(Parcel parcel, boolean dataOnly) {
        this.dataOnly = dataOnly;
        name = parcel.readString();
        parcel.readMap(attributes, String.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    /** A trace rebuilt only to carry its data can't be started or stopped. */
    public boolean isDataOnly() {
        return dataOnly;
    }
}
