/*
 * Client-side Binder proxy that forwards table invalidations to a remote callback object.
 */
package app.room.invalidation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationCallbackProxy implements MultiInstanceInvalidationCallback {
    public IBinder remote;

    @Override
    public void broadcastInvalidation(String[] tables) throws RemoteException
    {
        // A pooled parcel is taken here and must be recycled in the finally block, even if the
        // transaction throws.
        final Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStringArray(tables);
            // One-way call with transaction code 1, so no reply parcel is passed and the call does
            // not wait for the remote side.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
