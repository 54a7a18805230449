package G0

import java.util.ArrayDeque

/**
 * A decoder's buffer pools, all guarded by [b]: [c] input waiting to be decoded, and [k] the free
 * output buffers, [f] of them in use.
 */
class g_2(size: Int) {
    @JvmField
    val b = Any()

    @JvmField
    val c = ArrayDeque<Any>()

    @JvmField
    var f = 0

    @JvmField
    val k: Array<o9.h_2?> = arrayOfNulls(size)
}
