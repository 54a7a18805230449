package stringhelper

object StringHelpers {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun builderOf(vararg parts: String): StringBuilder = StringBuilder().apply { parts.forEach { append(it) } }

    /** A code of 0 stands for a missing value of a non-null parameter. */
    @JvmStatic
    fun checkParameter(code: Int, name: String) {
        if (code == 0) throw NullPointerException("Parameter specified as non-null is null: $name")
    }
}
