package o9

/** A decoder output buffer: [c] its flags, [f] the decoded data it holds. */
open class h_2 {
    @JvmField
    var c = 0

    @JvmField
    var f: Any? = null
}
