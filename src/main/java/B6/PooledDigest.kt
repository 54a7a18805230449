package B6

import java.security.MessageDigest

/** A pooled digest, reset before each reuse. */
class PooledDigest(@JvmField val messageDigest: MessageDigest) {
    fun reset(): PooledDigest {
        messageDigest.reset()
        return this
    }
}
