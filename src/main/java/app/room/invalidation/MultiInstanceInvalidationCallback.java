/*
 * Binder interface for a callback that receives the names of invalidated tables.
 */
package app.room.invalidation;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    /**
     * Built at class load by replacing each '$' with '.'; the proxy writes it as the interface
     * token.
     */
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void broadcastInvalidation(String[] tables) throws RemoteException;
}
