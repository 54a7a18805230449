package core

import analytics.AnalyticsManager
import appbase.BaseApplication
import usage.AppUsageTrackerModule

/** Services a screen reaches without holding the application: analytics and the usage counts. */
class AppServices private constructor() {

    /** Location-permission analytics, sent to the application's trackers. */
    fun tracker(): PermissionTracker = PermissionTracker(AnalyticsManager.instance)

    /** The usage counts (launches/sessions) that gate prompts by session. */
    fun config(): AppUsageTrackerModule =
        AppUsageTrackerModule(checkNotNull(BaseApplication.appContext) { "application not attached" }, 0)

    companion object {
        private val INSTANCE = AppServices()

        @JvmStatic
        fun get(): AppServices = INSTANCE
    }
}
