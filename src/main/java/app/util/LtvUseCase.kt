package app.util

import analytics.AnalyticsManager
import android.content.SharedPreferences

/**
 * What the ad-revenue lifetime-value tracking works with: the store that keeps the running USD
 * total and the analytics whose trackers get the USER_LTV property.
 */
class LtvUseCase(val dataSource: Store, val analytics: AnalyticsManager) {

    /** Preferences holding the total; null while none are available. */
    class Store(val preferences: SharedPreferences?)
}
