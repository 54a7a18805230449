package C1

import java.util.ArrayDeque

/** A subtitle decoder: [c] holds its free output buffers. */
class h_2 {
    @JvmField
    val c = ArrayDeque<p9.h_2>()
}
