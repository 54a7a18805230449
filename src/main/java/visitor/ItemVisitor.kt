package visitor

/** Walks a sequence of values: next() moves on, then the value can be read. */
interface ItemVisitor {
    fun next(): Boolean
    fun getNextValue(): Long
    fun getLastValue(): Long
}
