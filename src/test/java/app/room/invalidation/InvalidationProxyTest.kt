/*
 * Checks that the invalidation proxy sends the names of changed tables over its binder to the
 * remote callback. A local Binder runs onTransact on the calling thread, so received is already
 * set when broadcastInvalidation returns.
 */
package app.room.invalidation

import android.os.Binder
import android.os.Parcel
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvalidationProxyTest {

    @Test
    fun invalidatedTablesReachTheRemoteCallback() {
        var received: Array<String>? = null
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Reads in the order the proxy writes: the interface token first, then the table
                // names. enforceInterface throws if the token doesn't match.
                data.enforceInterface(MultiInstanceInvalidationCallback.DESCRIPTOR)
                received = data.createStringArray()
                return true
            }
        }
        val proxy = MultiInstanceInvalidationCallbackProxy()
        proxy.remote = remote
        proxy.broadcastInvalidation(arrayOf("radio", "stream"))
        assertArrayEquals(arrayOf("radio", "stream"), received)
    }
}
