package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvents
import analytics.AnalyticsManager

/** Base of the app's screens: each screen shown is reported to analytics under its class name. */
abstract class BaseActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        // No analytics before the application made its manager (a bare host): nothing to report to.
        val trackers = runCatching { AnalyticsManager.instance.trackers }.getOrNull() ?: return
        AnalyticsEvents.logEvent(Bundle().apply { putString(PARAM_SCREEN, javaClass.simpleName) }, EVENT_SCREEN_VIEW, trackers)
    }

    companion object {
        const val EVENT_SCREEN_VIEW = "SCREEN_VIEW"
        const val PARAM_SCREEN = "screen_name"
    }
}
