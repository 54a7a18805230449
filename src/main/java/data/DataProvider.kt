package data

import android.os.Bundle

/** Gets the results of a background fetch and the crash-report events meant for analytics. */
interface DataProvider {
    fun onResult(input: Any?)
    fun logCrashlyticsEvent(bundle: Bundle?)
}
