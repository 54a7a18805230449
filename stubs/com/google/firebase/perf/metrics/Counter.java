/*
 * Stand-in for Firebase Performance Monitoring's Counter (the library isn't served): a named
 * count attached to a trace, read back from a parcel.
 */
package com.google.firebase.perf.metrics;

import android.os.Parcel;

public class Counter {
    private final String name;
    private final long count;

    public Counter(Parcel parcel) {
        name = parcel.readString();
        count = parcel.readLong();
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }
}
