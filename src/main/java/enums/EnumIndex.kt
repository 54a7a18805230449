package enums

/** The index of an enum constant, in the order its enum declares them. */
object EnumIndex {
    @JvmStatic
    fun indexOf(value: Enum<*>): Int = value.ordinal
}
