package w6

import java.security.MessageDigest

/** A cache key, written into a digest to name a cache file. */
interface d_2 {
    fun a(messageDigest: MessageDigest)
}
