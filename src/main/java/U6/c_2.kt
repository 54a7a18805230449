package U6

import java.io.File
import com.bumptech.glide.load.Key
import z5.g_2

/** A disk cache: f reads the file of a key, p writes it. */
interface c_2 {
    fun f(key: Key): File?

    fun p(key: Key, writer: g_2)
}
