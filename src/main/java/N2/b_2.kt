package N2

import java.io.IOException

/** Work that a loader runs on its thread and can cancel. */
interface b_2 {
    fun cancelLoad()

    @Throws(IOException::class)
    fun load()
}
