package appapi

import analytics.AnalyticsManager
import app.dao.DaoSession
import com.tappx.a.A0_2
import consent.ConsentManager
import repository.CountryRepository
import repository.RegionsRepository
import usage.AppUsageTrackerModule

/** What the application hands out to screens and services (reached through AppAccessor.application()). */
interface ApplicationComponents {
    /** The consent manager (consent form and answer). */
    fun b(): ConsentManager

    /** Regions of the user's country. */
    fun c(): RegionsRepository

    /** Usage counts: launches and the first-click flag. */
    fun e(): AppUsageTrackerModule

    /** The database session of the catalogue. */
    fun g(): DaoSession

    /** Countries for the pickers. */
    fun h(): CountryRepository

    /** "version (build)" as shown in the settings. */
    fun k(): String

    fun r(): AnalyticsManager

    fun getUsageStats(): AppUsageTrackerModule

    fun launchCounter(): AppUsageTrackerModule

    fun analyticsManager(): AnalyticsManager

    fun getEventTracker(): AnalyticsManager

    /** The app-unlock state: isPremium() while the unlock purchase holds. */
    fun getUserState(): A0_2
}
