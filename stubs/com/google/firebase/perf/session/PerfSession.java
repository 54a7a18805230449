/*
 * Stand-in for Firebase Performance Monitoring's PerfSession (the library isn't served): a
 * session id and whether gauges are collected in it, read back from a parcel.
 */
package com.google.firebase.perf.session;

import android.os.Parcel;

public class PerfSession {
    private final String sessionId;
    private final boolean gaugeAndEventCollectionEnabled;

    public PerfSession(Parcel parcel) {
        sessionId = parcel.readString();
        gaugeAndEventCollectionEnabled = parcel.readByte() != 0;
    }

    public String sessionId() {
        return sessionId;
    }

    public boolean isGaugeAndEventCollectionEnabled() {
        return gaugeAndEventCollectionEnabled;
    }
}
