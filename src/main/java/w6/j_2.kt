package w6

import java.io.File

/** Writes a decoded resource to the disk cache. */
interface j_2 {
    /** 1 = the source data is cached, 2 = the transformed resource. */
    fun s(options: g_2): Int

    fun u(input: Any?, file: File, options: g_2): Boolean
}
