package fe

/** Predicates over sequence values. */
object l {
    /** True for null: filtering it out with sendWhen = false keeps the non-null values. */
    @JvmField
    val isNull: (Any?) -> Boolean = { it == null }
}
