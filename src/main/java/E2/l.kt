package E2

/** A reusable pair (kind 8: font family + style key for the font cache); [flag] marks it in use. */
class l(@JvmField val kind: Int, @JvmField var flag: Boolean) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    fun set(first: Any?, second: Any?): l {
        this.first = first
        this.second = second
        return this
    }

    override fun equals(other: Any?): Boolean = other is l && other.first == first && other.second == second
    override fun hashCode(): Int = (first?.hashCode() ?: 0) xor (second?.hashCode() ?: 0)
}
