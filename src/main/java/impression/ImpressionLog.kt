package impression

import android.util.Log

/** Logging of in-app message impressions, under one tag. */
object ImpressionLog {
    private const val TAG = "FIAM.Display"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    /** Logs a pair of values under one label, e.g. a window's top and bottom insets. */
    @JvmStatic
    fun logValues(label: String, first: Int, second: Int) {
        Log.i(TAG, "$label: ($first, $second)")
    }
}

/** Told when an in-app message's impression timer runs out. */
interface LogSource {
    fun onFinish()
}
