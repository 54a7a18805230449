package o9

/** A decoder output buffer: its flags and the decoded data it holds. */
open class h_2 {
    @JvmField
    var flags = 0

    @JvmField
    var data: Any? = null
}
