package T6

/** Hex encoding of SHA-256 digests (cache key names). */
object HexChars {
    /** The sixteen lower-case hex digits, indexed by nibble value. */
    @JvmField
    val digits: CharArray = "0123456789abcdef".toCharArray()

    /** Shared output buffer: two hex characters for each of the 32 digest bytes. */
    @JvmField
    val sha256Chars: CharArray = CharArray(64)
}
