package analytics

/** The analytics event helper under the name these screens use. */
typealias AnalyticsLogger = AnalyticsEvents
