package app.config2

/** The answer of a billing call: response code a (0 = OK) and a debug message b. */
class g_2(@JvmField val a: Int, @JvmField val b: String) {
    override fun toString(): String = "Response Code: $a, Debug Message: $b"
}
