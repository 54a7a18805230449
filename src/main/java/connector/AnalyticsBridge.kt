package connector

import android.os.Bundle

/** Hands crash-reporting events to analytics as app exceptions ("_ae") with the crash origin ("clx"). */
class AnalyticsBridge(private val sink: (origin: String, name: String, params: Bundle) -> Unit) {
    fun logAnalyticsEvent(bundle: Bundle) {
        sink("clx", "_ae", bundle)
    }
}
