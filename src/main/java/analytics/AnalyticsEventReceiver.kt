package analytics

import android.os.Bundle

/** Told of each event analytics logged. */
interface AnalyticsEventReceiver {
    fun onEventLogged(bundle: Bundle, eventName: String)
}
