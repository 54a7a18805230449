package B6

import java.security.MessageDigest

/** A pooled digest, reset before each reuse. */
class h_2(@JvmField val a: MessageDigest) {
    fun reset(): h_2 {
        a.reset()
        return this
    }
}
