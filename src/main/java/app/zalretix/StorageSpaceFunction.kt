/*
 * Evaluates one of several functions chosen by kind: 0 passes a throwable to ErrorHandler, 1 and 2
 * give the free and total bytes of a directory, and any other kind passes a throwable to the
 * receiver's a.
 */
package app.zalretix

import android.os.StatFs
import app.util2.DeviceStorage
import java.io.File

/**
 * Bound function reference; [kind] selects which target [invoke] calls on [receiver].
 */
internal class StorageSpaceFunction(private val kind: Int, private val receiver: Any) : (Any?) -> Any? {
    @Suppress("DEPRECATION")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> ErrorHandler.handle(p1 as Throwable)
            1 -> {
                val directory = p1 as String
                val storage = receiver as DeviceStorage
                // A missing path or a plain file gives 0 bytes instead of constructing StatFs.
                val existingDirectory = File(directory).takeIf { it.isDirectory }
                val statFs = existingDirectory?.let { StatFs(directory) }
                if (statFs == null) {
                    0L
                } else if (storage.deviceSdk.supportsLongBlockApi()) {
                    statFs.blockSizeLong * statFs.availableBlocksLong
                } else {
                    // The block count is widened before multiplying, so for example 4096 ×
                    // 1,000,000 = 4,096,000,000 bytes does not wrap past the Int limit.
                    statFs.blockSize * statFs.availableBlocks.toLong()
                }
            }
            2 -> {
                val directory = p1 as String
                val storage = receiver as DeviceStorage
                val existingDirectory = File(directory).takeIf { it.isDirectory }
                val statFs = existingDirectory?.let { StatFs(directory) }
                if (statFs == null) {
                    0L
                } else if (storage.deviceSdk.supportsLongBlockApi()) {
                    statFs.blockSizeLong * statFs.blockCountLong
                } else {
                    statFs.blockSize * statFs.blockCount.toLong()
                }
            }
            else -> {
                (receiver as ie.i0_2).a(p1 as Throwable)
                // Unit gives this branch a result like the others.
                Unit
            }
        }
    }
}
