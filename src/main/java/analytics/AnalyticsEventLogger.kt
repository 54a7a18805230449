package analytics

import android.os.Bundle

/** Sends an app-exception event to analytics. */
interface AnalyticsEventLogger {
    fun logAnalyticsEvent(bundle: Bundle)
}
