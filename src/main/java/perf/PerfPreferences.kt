/*
 * Reads and writes boolean flags in preferences; while it is null, getBoolean gives null and
 * setValue gives false.
 */
package perf

import android.content.Context
import android.content.SharedPreferences
import app.events2.DispatchTask
import java.util.concurrent.Executor

/** Performance-monitoring settings kept on the device; opened off the main thread. */
class PerfPreferences {
    @JvmField @Volatile var preferences: SharedPreferences? = null

    fun setContext(context: Context?, executor: Executor) = executor.execute(DispatchTask(18, this, context))

    /**
     * Also null for a key never stored, so unset differs from false.
     */
    fun getBoolean(key: String): Boolean? = preferences?.takeIf { it.contains(key) }?.getBoolean(key, false)

    fun setValue(key: String, value: Boolean) = preferences?.edit()?.putBoolean(key, value)?.apply() != null
}
