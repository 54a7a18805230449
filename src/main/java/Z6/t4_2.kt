package Z6

import android.util.Log

/** Logger of the measurement code. */
object t4_2 {
    @JvmStatic
    fun f(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Marks a mapping step in the log. */
    @JvmStatic
    fun a() {
        Log.v("Mapper", "mapping row")
    }
}
