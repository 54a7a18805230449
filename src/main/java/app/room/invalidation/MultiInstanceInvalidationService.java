/*
 * Binder interface that only declares its descriptor for the invalidation service.
 */
package app.room.invalidation;

import android.os.IInterface;

public interface MultiInstanceInvalidationService extends IInterface {
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
}
