package protocol

import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

/**
 * Fetch through the platform's handler for any other URL scheme (file, ftp, jar). These never
 * redirect.
 */
class UrlDataSource : BaseDataSource() {
    private var connection: URLConnection? = null
    private var stream: InputStream? = null

    override fun open() {
        val target = url ?: throw IOException("No URL to open")
        connection = target.openConnection().also { it.connect() }
    }

    override fun getRedirectLocation(): String? = null

    override fun getInputStream(): InputStream? = connection?.getInputStream()?.also { stream = it }

    override fun close() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // already closed by the reader
        }
        stream = null
        connection = null
    }
}
