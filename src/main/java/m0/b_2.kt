package m0

/**
 * A table in a FlatBuffers buffer: the buffer, the table's position, its vtable's position and
 * the vtable's size in bytes. [kind] says what the table describes (3: emoji metadata).
 */
class b_2(val kind: Int) {
    @JvmField var buffer: Any? = null
    @JvmField var tablePosition: Int = 0
    @JvmField var vtableStart: Int = 0
    @JvmField var vtableSize: Int = 0
}
