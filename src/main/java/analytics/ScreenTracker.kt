package analytics

/** Counts the screens the user sees. */
typealias ScreenTracker = AnalyticsManager
