/*
 * Holds the binder of a bound service: the connect callback stores it and the disconnect callback
 * clears it, both under LOCK, and the volatile field lets other threads read it.
 */
package ignite

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

/** Connection to the Ignite remote service of [packageName]; binds are made under [LOCK]. */
class IgniteConnection(context: Context?, @JvmField val packageName: String) : ServiceConnection {
    @JvmField
    val LOCK = Any()

    /**
     * Falls back to the given context if its application context is null; a null context stays
     * null.
     */
    @JvmField
    val context: Context? = context?.applicationContext ?: context

    @Volatile
    var binder: IBinder? = null
        /**
         * Only the two callbacks below write it.
         */
        private set

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        synchronized(LOCK) { binder = service }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        synchronized(LOCK) { binder = null }
    }
}
