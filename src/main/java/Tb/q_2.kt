package Tb

/**
 * A map that keeps insertion order; null values are refused unless [allowNullValues].
 */
class q_2(private val allowNullValues: Boolean) : LinkedHashMap<Any?, Any?>() {
    override fun put(key: Any?, value: Any?): Any? {
        if (value == null && !allowNullValues) throw NullPointerException("value == null")
        return super.put(key, value)
    }
}
