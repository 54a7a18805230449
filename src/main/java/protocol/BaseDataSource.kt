package protocol

import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * One fetch of a station URL: open it, then either follow its redirect or read its content.
 */
abstract class BaseDataSource {
    var url: URL? = null

    @Throws(IOException::class)
    abstract fun open()

    /** Where the server sends the client instead, or null when it answered itself. */
    abstract fun getRedirectLocation(): String?

    @Throws(IOException::class)
    abstract fun getInputStream(): InputStream?

    abstract fun close()

    companion object {
        @JvmStatic
        fun release(source: BaseDataSource?) {
            source?.close()
        }
    }
}
