package app.util2

import android.os.Bundle

object StringHelpers {
    /** "{key=value, ...}" of a bundle's extras, keys sorted, for logs. */
    @JvmStatic
    fun describe(bundle: Bundle?): String {
        if (bundle == null) return "null"
        @Suppress("DEPRECATION")
        return bundle.keySet().sorted().joinToString(", ", "{", "}") { "$it=${bundle.get(it)}" }
    }
}
