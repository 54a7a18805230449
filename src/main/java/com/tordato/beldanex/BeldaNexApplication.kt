package com.tordato.beldanex

import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import api.ApiProvider
import app.beldanex.BaseRadioApplication
import app.billing.BillingManager
import app.dao.DaoSession
import androidx.core.content.pm.PackageInfoCompat
import com.facebook.appevents.AppHelpers
import com.tappx.a.A0_2
import consent.ConsentManager
import repository.CountryRepository
import repository.RegionsRepository
import usage.AppUsageTrackerModule

/** The application: BaseRadioApplication's start-up, plus the components screens reach through AppAccessor.application(). */
class BeldaNexApplication : BaseRadioApplication() {

    init {
        // Set at construction, so everything onCreate starts can already reach the application.
        instance = this
    }

    private val regionsRepository by lazy { RegionsRepository(ApiProvider.instance) }

    private val countryRepository by lazy { CountryRepository(CountryRepository.Source(ApiProvider.instance) { database.session }) }

    override fun b(): ConsentManager = adsConsent as ConsentManager

    override fun c(): RegionsRepository = regionsRepository

    override fun e(): AppUsageTrackerModule = appUsageTrackerModule

    override fun g(): DaoSession = database.session

    override fun h(): CountryRepository = countryRepository

    /** Whether listening history (plays and recents) is recorded: the user's setting, on until turned off. */
    fun isHistoryRecorded(): Boolean =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.key_record_history), true)

    /** The catalogue database, for use cases that read it. */
    fun databaseHelper(): database.DatabaseHelper = database

    override fun k(): String =
        try {
            val info = AppHelpers.packageInfo(this)
            "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            ""
        }

    override fun r(): AnalyticsManager = analyticsManager

    override fun getUsageStats(): AppUsageTrackerModule = appUsageTrackerModule

    override fun launchCounter(): AppUsageTrackerModule = appUsageTrackerModule

    override fun analyticsManager(): AnalyticsManager = analyticsManager

    override fun getEventTracker(): AnalyticsManager = analyticsManager

    fun analyticsTracker(): AnalyticsManager = analyticsManager

    /** The user's favourite and recent stations (read by the suggestions notification). */
    val contentRepository by lazy { content.ContentRepository(this) }

    override fun getUserState(): A0_2 = appUnlockRepository

    /** The billing connection; screens listen to it for purchase changes. */
    fun getBillingManager(): BillingManager = billingModule

    /** The event helper, for screens that log through it. */
    val analyticsLogger: AnalyticsEvents get() = AnalyticsEvents

    companion object {
        @JvmStatic
        lateinit var instance: BeldaNexApplication
    }
}
