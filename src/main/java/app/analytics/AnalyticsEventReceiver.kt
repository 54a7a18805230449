package app.analytics

import android.os.Bundle

/** Gets the analytics events of an SDK, to log them through the app's analytics. */
interface AnalyticsEventReceiver {
    fun logAnalyticsEvent(bundle: Bundle?)
}
