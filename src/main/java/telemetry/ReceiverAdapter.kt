/*
 * Maps screen and Wi-Fi scan broadcasts to trigger types for ReceiverBase. ReceiverBase registers
 * for the listed actions and keeps the matched trigger.
 */
package telemetry

import android.content.Intent
import android.net.wifi.WifiManager
import app.util2.TriggerType

/** Kind 0: screen on/off; kind 1: Wi-Fi scan results. */
class ReceiverAdapter(private val kind: Int) : ReceiverBase() {
    override val actions: List<String>
        get() = if (kind == 0) listOf(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF)
        else listOf(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

    /**
     * Matching goes by action alone, not kind. An unlisted action yields null, which leaves the
     * last trigger as it was.
     */
    override fun triggerFor(intent: Intent): TriggerType? = when (intent.action) {
        Intent.ACTION_SCREEN_ON -> TriggerType.SCREEN_ON
        Intent.ACTION_SCREEN_OFF -> TriggerType.SCREEN_OFF
        WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> TriggerType.WIFI_SCAN
        else -> null
    }
}
