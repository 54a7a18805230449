package analytics

/** Listener of playback analytics events; events carry an [EventInfo]. */
interface AnalyticsListener
