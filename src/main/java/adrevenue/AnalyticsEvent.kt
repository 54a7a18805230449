package adrevenue

/** An ad's paid event: the ad format it came from (BANNER, INTERSTITIAL, ...). */
data class AnalyticsEvent(val format: String)

/** What the ad earned, in micros of the currency. */
data class AnalyticsValue(val amount: Long, val currencyCode: String)
