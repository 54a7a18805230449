/*
 * Conditions are built only through the named factories; each holds SQL operator text with ?
 * placeholders plus either one bound value or an array of bound values.
 */
package query

import dao.Property

/** One WHERE condition on a property: the operator text and its bound value(s). */
class Condition private constructor(
    @JvmField val property: Property,
    @JvmField val op: String,
    @JvmField val value: Any?,
    @JvmField val values: Array<Any?>?,
) {
    /**
     * True only for eq, which gives "=?" and no array; isNull has no placeholder, and between and
     * inValues carry arrays.
     */
    @JvmField val hasSingleValue: Boolean = values == null && op.contains('?')

    companion object {
        @JvmStatic fun eq(property: Property, value: Any?) = Condition(property, "=?", value, null)
        @JvmStatic fun isNull(property: Property) = Condition(property, " IS NULL", null, null)
        @JvmStatic fun between(property: Property, low: Any?, high: Any?) =
            Condition(property, " BETWEEN ? AND ?", null, arrayOf(low, high))
        // One placeholder per value: inValues(p, 1, 2, 3) gives " IN (?,?,?)".
        @JvmStatic fun inValues(property: Property, vararg values: Any?): Condition =
            Condition(property, " IN (" + values.joinToString(",") { "?" } + ")", null, arrayOf(*values))
    }
}
