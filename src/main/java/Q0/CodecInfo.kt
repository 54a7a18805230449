package Q0

/** The codec chosen for a format; [name] is its platform name. */
class CodecInfo(@JvmField val name: String)
