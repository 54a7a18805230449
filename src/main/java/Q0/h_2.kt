package Q0

import java.io.IOException

/** Creates codec adapters. */
interface h_2 {
    @Throws(IOException::class)
    fun a(configuration: g_2): i_2
}
