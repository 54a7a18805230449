package b3

/**
 * Outcome of a billing call: response code [a] (0 = OK) and debug message [b].
 */
class g_2(@JvmField val a: Int, @JvmField val b: String) {
    class Builder {
        @JvmField var b: Int = 0
        @JvmField var c: String = ""

        fun a(): g_2 = g_2(b, c)
    }

    companion object {
        @JvmStatic
        fun a(): Builder = Builder()
    }
}
