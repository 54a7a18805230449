package adfrequency

import analytics.AnalyticsManager
import core.AdPreferencesDataSource

/** What interstitial pacing works with: the analytics to report to and the ad preferences store. */
class AdFrequencyTracker(
    private val analytics: AnalyticsManager,
    private val dataSource: AdPreferencesDataSource?,
)
