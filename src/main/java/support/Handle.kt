package support

import android.content.Context
import android.os.Handler
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * A handle on something shared: a listener ([target]) with the [handler] its events are posted
 * on, or (from [acquire]) the lock file that keeps other processes of the app out while the
 * installation id is read or written.
 */
class Handle(
    @JvmField val handler: Handler?,
    @JvmField val target: Any?,
    private val channel: FileChannel? = null,
    private val lock: FileLock? = null,
) {
    /** Releases the lock taken by [acquire]. */
    fun release() {
        lock?.release()
        channel?.close()
    }

    companion object {
        private const val LOCK_FILE = "generatefid.lock"

        /** Takes the cross-process lock; null when the lock file can't be opened. */
        @JvmStatic
        fun acquire(context: Context): Handle? = try {
            val channel = RandomAccessFile(File(context.filesDir, LOCK_FILE), "rw").channel
            Handle(null, null, channel, channel.lock())
        } catch (e: java.io.IOException) {
            null
        } catch (e: Error) {
            null
        }
    }
}
