package core

import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import android.os.Bundle

/** Logs the answer to the location-permission request, labelled with the prompt mode in force. */
class PermissionTracker(private val analytics: AnalyticsManager) {

    fun onGranted(promptMode: String) = log("V2_LOCATION_PERMISSION_GRANTED", promptMode)

    fun onDenied(promptMode: String) = log("V2_LOCATION_PERMISSION_DENIED", promptMode)

    private fun log(event: String, promptMode: String) {
        AnalyticsEvents.logEvent(Bundle().apply { putString("prompt_mode", promptMode) }, event, analytics.trackers)
    }
}
