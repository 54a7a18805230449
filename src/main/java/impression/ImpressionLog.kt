package impression

import android.util.Log

/** Logging of in-app message impressions, under one tag. */
object ImpressionLog {
    private const val TAG = "FIAM.Display"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }
}

/** Told when an in-app message's impression timer runs out. */
interface LogSource {
    fun onFinish()
}
