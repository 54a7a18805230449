package nf

import android.util.Log

/** Logger of the billing code: a debug, f info, k warning, c error. */
class d_2 private constructor(private val tag: String) {

    fun a(message: String) {
        Log.d(tag, message)
    }

    fun f(message: String) {
        Log.i(tag, message)
    }

    fun k(message: String) {
        Log.w(tag, message)
    }

    /** An error worth noting (location lookups report theirs here). */
    fun c(message: String) {
        Log.e(tag, message)
    }

    companion object {
        @JvmField
        val a = d_2("Billing")
    }
}
