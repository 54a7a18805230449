package com.fyber.inneractive.sdk.ignite

import android.util.Log

/** The SDK's logger: messages are format strings, filled with their arguments when there are any. */
class j_2(private val tag: String) {
    fun w(message: String, vararg args: Any?) {
        Log.w(tag, format(message, args))
    }

    fun d(message: String, vararg args: Any?) {
        Log.d(tag, format(message, args))
    }

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
