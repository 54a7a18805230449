package m0

/**
 * A table in a FlatBuffers buffer: [f] the buffer, [b] the table's position, [c] its vtable's
 * position and [d] the vtable's size in bytes. [kind] says what the table describes (3: emoji metadata).
 */
class b_2(val kind: Int) {
    @JvmField var f: Any? = null
    @JvmField var b: Int = 0
    @JvmField var c: Int = 0
    @JvmField var d: Int = 0
}
