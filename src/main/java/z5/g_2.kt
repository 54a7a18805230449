package z5

import java.io.File

/** Writes one cache entry into the file given; false when nothing was written. */
interface g_2 {
    fun a(file: File): Boolean
}
