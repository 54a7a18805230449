package Q0

/** The codec chosen for a format; [a] is its platform name. */
class CodecInfo(@JvmField val a: String)
