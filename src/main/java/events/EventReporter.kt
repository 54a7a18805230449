package events

import analytics.AnalyticsEvents

/** The analytics event helper under the name these screens use. */
typealias EventReporter = AnalyticsEvents
