package app.telephony

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.Reader

/**
 * Closes streams on cleanup paths, where a failing close must not hide the real outcome.
 */
object IoUtils {
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // nothing left to release
        }
    }

    @JvmStatic
    fun closeInputStream(stream: InputStream?) = close(stream)

    @JvmStatic
    fun closeReader(reader: Reader?) = close(reader)
}
