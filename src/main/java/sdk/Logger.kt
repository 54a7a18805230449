package sdk

import android.util.Log

/** Log of the SDK's scheduling and telephony parts. */
object Logger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d("SDK:$tag", message)
    }

    @JvmStatic
    fun error(tag: String, error: Throwable) {
        Log.e("SDK:$tag", error.message ?: error.javaClass.name, error)
    }
}
