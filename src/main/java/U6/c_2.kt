package U6

import java.io.File
import w6.d_2
import z5.g_2

/** A disk cache: f reads the file of a key, p writes it. */
interface c_2 {
    fun f(key: d_2): File?

    fun p(key: d_2, writer: g_2)
}
