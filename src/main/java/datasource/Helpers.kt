package datasource

import android.util.Log

object SqlValueFormat {
    /** Quotes a value as an SQL string literal, doubling quotes inside it. */
    @JvmField
    val forStrings: (Any?) -> CharSequence = { value -> "'" + value.toString().replace("'", "''") + "'" }
}

object TextBuilders {
    @JvmStatic
    fun start(text: String): StringBuilder = StringBuilder(text)
}

object DataSourceLog {
    @JvmStatic
    fun error(tag: String, e: Exception) {
        Log.e(tag, e.message, e)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
