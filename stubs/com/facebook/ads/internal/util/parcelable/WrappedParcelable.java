/*
 * Stand-in for the Audience Network SDK's WrappedParcelable (the served audience-network-sdk
 * 5.8.0 has no such class): an opaque parcelled payload carried as raw bytes.
 */
package com.facebook.ads.internal.util.parcelable;

import android.os.Parcel;

public class WrappedParcelable {
    private final byte[] bytes;

    public WrappedParcelable(Parcel parcel) {
        bytes = parcel.createByteArray();
    }

    /** The payload unmarshalled into a fresh parcel positioned at its start. */
    public Parcel unwrap() {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
