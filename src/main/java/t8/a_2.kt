package t8

/** A log upload: the encoded [bytes] of one batch, sent with [priority]. */
class a_2(@JvmField val code: Int?, @JvmField val bytes: ByteArray, @JvmField val priority: d_2, @JvmField val productId: Int?)
