package F0

import java.io.IOException

/**
 * A media data source that holds a connection until closed.
 */
interface f_2 {
    @Throws(IOException::class)
    fun close()
}
