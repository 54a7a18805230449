package bytes

/** An immutable run of bytes; [utf8] keeps the text it was made from, so it is not decoded again. */
class ByteStringOption(@JvmField val data: ByteArray) {
    @JvmField var utf8: String? = null
}
