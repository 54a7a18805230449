/*
 * Wires the app's shared services when the process starts. onCreate seeds default preferences
 * once, sets up data providers and analytics, and restores the ads-ratio counters and reports them
 * as user properties. It then configures consent, the AdManager and billing, and registers
 * lifecycle observers, in a fixed order. Later steps read state set by earlier ones: the ad
 * network keys and AdManager depend on the app meta-data and the analytics manager, and billing
 * reads its license key from the same meta-data. The database helper is shared behind a lock and
 * reopened lazily when its connection closes.
 */
package app.beldanex

import adfrequency.AdFrequencyTracker
import adkeys.AdNetworkKeys
import app.ads3.AdManager
import adsratio.AdsRatioStats
import analytics.AnalyticsManager
import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Process
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.ProcessLifecycleOwner
import appapi.ApplicationComponents
import app.billing.BillingManager
import app.config2.a_2
import appbase.BaseApplication
import callbacks.ActivityLifecycleAdapter
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.internal.play_billing.zze as zzb
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.tappx.a.A0_2
import consent.AdsConsent
import consent.AdsConsentManager
import core.AdPreferencesDataSource
import core.BillingLogs
import core.BillingResults
import core.BillingServiceConnection
import core.ContextTask
import crash.CrashLogger
import database.DatabaseHelper
import dbaccess.DatabaseOpener
import games.GamesRepository
import hometabs.HomeTabsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger as AppLogger
import mobileads.MobileAdsInitializer
import preference.PreferenceInflater
import prefs.PrefUtils
import radioapp.BillingSkus
import radioapp.RadioActivityTracker
import setup.AppInitializer
import shared.ObjectHolder
import startup.AppStartTracker
import trackers.AnalyticsTracker
import tracking.ActivityTracker
import usage.AppUsageTrackerModule
import usecase.AdUseCase
import userprops.UserProperties
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Concrete subclasses must also be BeldaNexApplication, because onCreate casts this to it. The
 * lateinit properties are only valid once onCreate has assigned them, and reading one earlier
 * throws UninitializedPropertyAccessException.
 */
abstract class BaseRadioApplication : BaseApplication(), ApplicationComponents {

    /**
     * Created near the end of onCreate, so reading it before then throws.
     */
    lateinit var appStartTrace: Trace

    lateinit var appUsageTrackerModule: AppUsageTrackerModule
        private set

    /** Analytics management **/
    lateinit var analyticsManager: AnalyticsManager
        private set

    lateinit var appUnlockRepository: A0_2
        private set

    lateinit var adsConsent: AdsConsent
        private set

    lateinit var billingModule: BillingManager
        private set

    lateinit var gamesRepository: GamesRepository

    /**
     * Monitor that guards the check-and-reopen in database, so two threads can't both open a new
     * helper at the same time.
     */
    private val lock = Any()

    /**
     * Holds the current helper, and stays null until database is first read.
     */
    private val databaseRef = AtomicReference<DatabaseHelper?>()
    /**
     * Default preferences file, resolved on first use; onCreate fills it with default values and
     * reads the ads-ratio counters from it.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        getSharedPreferences(PreferenceInflater.getDefaultSharedPreferencesName(this), 0)
    }

    /** Returns the cached database helper, reopening it when its connection is closed. */
    val database: DatabaseHelper
        get() {
            synchronized(lock) {
                var databaseHelper = databaseRef.get()
                val connection = databaseHelper?.connection

                // The helper is replaced when it is missing, has no connection or its
                // SQLiteDatabase was closed. Otherwise the cached one is returned, so callers
                // share one open connection.
                if (
                    databaseHelper == null ||
                    connection == null ||
                    !(connection.value as SQLiteDatabase).isOpen
                ) {
                    databaseHelper = DatabaseOpener.open(this)
                    databaseRef.set(databaseHelper)
                }

                return databaseHelper
            }
        }

    lateinit var homeTabsRepository: HomeTabsRepository
        private set

    /**
     * Returns the manifest meta-data bundle, or null when the package lookup fails or no meta-data
     * is declared.
     */
    fun getAppMetadata(): Bundle? =
        try {
            val metadata = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            metadata?.metaData
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }

    /**
     * Falls back to an empty string when the version name is null or the package can't be found.
     */
    fun getVersionName(): String =
        try {
            val packageInfo = com.facebook.appevents.AppHelpers.packageInfo(this)
            packageInfo.versionName ?: ""

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }

    /**
     * Treats the absence of any active network as offline.
     */
    fun isNetworkConnected(): Boolean =
        (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
            activeNetworkInfo?.isConnected ?: false
        }

    override fun onCreate() {
        super.onCreate()
        // Published first so code run by the later steps can reach the application through
        // instance.
        instance = this

        AppStartTracker.getInstance().start()

        CrashLogger.getInstance().log("MyApplication onCreate()")

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        // setSingletonInstance throws IllegalStateException when a singleton already exists, and
        // then the existing Picasso stays in place. The downloader's disk cache is 5242880 bytes
        // (5 MiB).
        try {
            val downloader = OkHttp3Downloader(this, 5242880L)
            Picasso.setSingletonInstance(Picasso.Builder(this).downloader(downloader).build())
        } catch (exception: IllegalStateException) {
            AppLogger.tree.warn("Could not customize Picasso downloader, using default parameters")
        }

        // Setting default values for preferences
        val preferenceName = PreferenceInflater.getDefaultSharedPreferencesName(this)

        // The flag lives in its own preferences file named after the key, so the XML defaults are
        // inflated only when that file lacks the flag, such as on a first launch.
        val hasSetDefaultValuesKey = "_has_set_default_values"
        val preferences = getSharedPreferences(hasSetDefaultValuesKey, Context.MODE_PRIVATE)
        val hasSetDefaultValues = preferences.getBoolean(hasSetDefaultValuesKey, false)

        if (!hasSetDefaultValues) {
            PreferenceInflater(this).run {
                sharedPreferencesName = preferenceName
                sharedPreferencesMode = 0
                sharedPreferences = null
                // Writes the XML defaults into the default preferences file; the flag is then set
                // so this block is skipped next time.
                inflateFromResource(this@BaseRadioApplication, 2132213767, null)
            }

            val editor = preferences.edit()
            editor.putBoolean(hasSetDefaultValuesKey, true)
            editor.apply()
        }

        // Each of these two keys is written only when it is absent, so saved user values are never
        // overwritten; a fresh install gets "08:00" and 15. The contains checks run before the
        // edit, so each put depends on the state before this block.
        val appPreferences = sharedPreferences
        val airtimeKey = getString(2132018119)
        val containsAirtime = appPreferences.contains(airtimeKey)

        val mediateRetryKey = getString(2132018166)
        val containsMediateRetry = appPreferences.contains(mediateRetryKey)

        val preferenceMap = PreferenceInflater.getDefaultSharedPreferencesName(this)
        val preferencesEditor = this.getSharedPreferences(preferenceMap, Context.MODE_PRIVATE)
        preferencesEditor.edit {
            if (!containsAirtime) {
                putString(airtimeKey, "08:00")
            }

            if (!containsMediateRetry) {
                putInt(mediateRetryKey, 15)
            }
        }

        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val myPid = Process.myPid()
        // runningAppProcesses may be null or may have no entry for this pid, and either case gives
        // a null name that fails the check below.
        val processName = manager.runningAppProcesses
            ?.firstOrNull { it.pid == myPid }
            ?.processName
        // Clears the mark only in the process with exactly this name, and only when the stored
        // long is non-zero.
        if (
            processName == "radio.jamaica.fm.app.online" &&
            PrefUtils.getLong(this, 2132018168, 0L) != 0L
        ) {
            com.facebook.appevents.AppAccessor.clearProcessCheckMark(this, sharedPreferences)
        }

        AppInitializer.init(this)

        DataProviderApi.initialize(this)

        ApiSettings.initialize(this, getString(2132017982))

        appUsageTrackerModule = AppUsageTrackerModule(this, 0)

        // Every concrete subclass must be a BeldaNexApplication, otherwise this cast throws
        // at startup.
        val application = this as BeldaNexApplication
        // Splash and ad activities are excluded from the tracker, which is passed as both
        // arguments of the lifecycle adapter.
        val ignoredActivities = listOf(SplashActivity::class.java, AdActivity::class.java)
        val activityTracker: ActivityTracker = RadioActivityTracker(application)
        activityTracker.excludedActivities = ignoredActivities
        application.registerActivityLifecycleCallbacks(
            ActivityLifecycleAdapter(activityTracker, activityTracker)
        )

        analyticsManager = AnalyticsManager(listOf(AnalyticsTracker(this)))

        appUnlockRepository = A0_2(this)
        // Loads on an IO coroutine in GlobalScope, tied to no lifecycle, so the module may still
        // be loading when later code reads it.
        GlobalScope.launch(Dispatchers.IO) { appUsageTrackerModule.load() }

        // Startup fails outright when the meta-data can't be read. The two !! then make a missing
        // key throw NullPointerException here rather than later inside the ad code.
        val appMetadata = getAppMetadata() ?: throw Error("could not access metadata")
        val primaryKey = appMetadata.getString(getString(2132017918))
        val secondaryKey = appMetadata.getString(getString(2132017916))
        val checkedPrimaryKey = primaryKey!!
        val checkedSecondaryKey = secondaryKey!!
        val unlockRepository = appUnlockRepository
        appUsageTrackerModule
        // The keys and the unlock repository are published to the global holder before AdManager
        // is configured below.
        AdNetworkKeys.primaryKey = checkedPrimaryKey
        AdNetworkKeys.secondaryKey = checkedSecondaryKey
        AdNetworkKeys.appUnlockRepository = unlockRepository

        // Reads database on an IO thread so that the first open happens off the main thread at
        // startup.
        GlobalScope.launch(Dispatchers.IO) { database }

        // The first-launch flag defaults to true. It is cleared and the launch time is recorded
        // once, so later launches keep the original timestamp.
        if (PrefUtils.getBoolean(this, 2132018135, true)) {
            PrefUtils.putBoolean(this, 2132018135, false)
            PrefUtils.putLong(this, R.string.pref_key_first_launch_time, System.currentTimeMillis())
        }

        // Restores the ads ratio counters and reports them as user properties
        val ratioPreferences = sharedPreferences
        val ratioAnalytics = analyticsManager
        AdsRatioStats.totalSuccessfulPlays =
            ratioPreferences.getLong("pref_ads_ratio_total_successful_plays", 0L)
        AdsRatioStats.totalInterstitials =
            ratioPreferences.getLong("pref_ads_ratio_total_interstitials", 0L)
        AdsRatioStats.totalSessions = ratioPreferences.getLong("pref_ads_ratio_total_sessions", 0L)
        AdsRatioStats.currentSessionInterstitials =
            ratioPreferences.getInt("pref_ads_ratio_current_session_interstitials", 0)
        // Stored as a comma-separated int list, so "1,0,2" becomes [1, 0, 2]. A missing value (the
        // !! throws) or any part that isn't an integer falls back to the defaults.
        AdsRatioStats.lastFiveSessions = runCatching {
            ratioPreferences.getString("pref_ads_ratio_last_five_sessions", null)!!
                .split(',')
                .map { it.toInt() }
                .toIntArray()
        }.getOrDefault(AdsRatioStats.defaultLastFiveSessions)
        // -1 is used when no index was saved.
        AdsRatioStats.nextWriteIndex = ratioPreferences.getInt("pref_ads_ratio_next_write_index", -1)

        val totalSessions = AdsRatioStats.totalSessions
        // Both rates give 0.0 for zero sessions instead of dividing by zero; for example, 30 plays
        // over 12 sessions gives 2.5.
        val playsRate =
            if (totalSessions <= 0L) 0.0f else AdsRatioStats.totalSuccessfulPlays.toFloat() / totalSessions
        val totalInterstitials = AdsRatioStats.totalInterstitials
        val interstitialsRate =
            if (totalSessions > 0L) totalInterstitials.toFloat() / totalSessions else 0.0f
        // Plain mean of the stored counts, so [1, 0, 2, 1, 1] gives 1.2; an empty array averages
        // to NaN.
        val lastFiveRate = AdsRatioStats.lastFiveSessions.average().toFloat()

        val formattedPlaysRate = AnalyticsManager.formatRate(playsRate)
        val trackers = ratioAnalytics.trackers
        UserProperties.setProperty("plays_sessions_rate", formattedPlaysRate, trackers)
        UserProperties.setProperty("interstitials_count", totalInterstitials.toString(), trackers)
        UserProperties.setProperty("interstitials_rate", AnalyticsManager.formatRate(interstitialsRate), trackers)
        UserProperties.setProperty("interstitial_rate_last_5", AnalyticsManager.formatRate(lastFiveRate), trackers)

        // Created before the AdManager setup because the synchronized block below hands it to
        // AdManager as an AdsConsentManager.
        adsConsent = AdsConsentManager(this)
        // Each ad network's updater hears the user's answer; variant 0 starts the ads held for it.
        (adsConsent as AdsConsentManager).consentListeners.addAll((0..6).map { ConsentUpdater(it) })

        registerActivityLifecycleCallbacks(ConsentActivityCallbacks(this))

        val adsManager = AdManager
        val consent = adsConsent
        val adsAnalytics = analyticsManager
        val adsMetadata = getAppMetadata()
        // The AdManager fields are assigned while holding its monitor, so code synchronizing on
        // it sees consent, data source, initializer and frequency tracker together. The frequency
        // tracker reads the data source set just above, so this order matters.
        synchronized(adsManager) {
            AdManager.useCase = AdUseCase(this, AdUseCase.unitsFromResources(this), false)
            AdManager.adsConsent = consent as AdsConsentManager
            AdManager.adPreferencesDataSource = AdPreferencesDataSource(this)
            val initializer = MobileAdsInitializer(this, adsMetadata)
            AdManager.mobileAdsInitializer = initializer
            initializer.initialize()
            val preferencesDataSource = AdManager.adPreferencesDataSource
            AdManager.adFrequencyTracker = AdFrequencyTracker(adsAnalytics, preferencesDataSource)
            // Runs last, after every AdManager field above has been set.
            AdManager.refresh()
        }

        // Launched in GlobalScope on the default dispatcher, so onCreate doesn't wait for the
        // consent form update.
        GlobalScope.launch { adsConsent.updateConsentForm() }

        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleOwner.lifecycle.addObserver(SessionLifecycleObserver())

        // A missing license key becomes an empty string, which skips the billing connection below.
        val licenseKey = getAppMetadata()?.getString(getString(2132017917))
        val skusForAppUnlock = BillingSkus.skusForAppUnlock
        billingModule = BillingManager(this, skusForAppUnlock, licenseKey ?: "")

        // Opens the billing connection when a license key is configured
        val billing = billingModule
        val connectionCallback = ObjectHolder(this, 15)
        if (!billing.licenseKey.isBlank()) {
            // Any earlier scope is cancelled before a new SupervisorJob scope replaces it, so
            // coroutines from a previous setup don't keep running. A supervisor keeps one failed
            // child from cancelling its siblings.
            val previousScope = billing.coroutineScope
            if (previousScope != null) {
                previousScope.cancel("Creating new billing connection")
            }
            billing.coroutineScope = CoroutineScope(SupervisorJob())
            val billingContext = billing.application
            val purchasesListener = billing.purchaseUpdateHandler
            // The application and the purchases handler must already be set on the billing module;
            // if either is null, onCreate aborts with IllegalArgumentException.
            if (billingContext == null) {
                throw IllegalArgumentException("Please provide a valid Context.")
            }
            if (purchasesListener == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            billing.billingClient = a_2(billingContext, purchasesListener)
            AppLogger.tree.info("Initializing billing client...")
            billing.initListener = connectionCallback
            val client = billing.billingClient
            val connectionListener = billing.billingClientHandler
            // There are four outcomes: already ready, already connecting (state 1), closed (state
            // 3), or a fresh bind attempt. Each one reports its result through the same
            // billingClientHandler.
            if (client.isReady()) {
                zzb.zzk("BillingClient", "Service connection is valid. No need to re-initialize.")
                client.logSuccess(BillingLogs.successEntry(6))
                connectionListener.onBillingSetupFinished(BillingResults.connectionValid)
            } else if (client.connectionState == 1) {
                zzb.zzl("BillingClient", "Client is already in the process of connecting to billing service.")
                val result = BillingResults.alreadyConnecting
                client.logFailure(BillingLogs.failureEntry(37, 6, result))
                connectionListener.onBillingSetupFinished(result)
            } else if (client.connectionState == 3) {
                zzb.zzl(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                val result = BillingResults.clientClosed
                client.logFailure(BillingLogs.failureEntry(38, 6, result))
                connectionListener.onBillingSetupFinished(result)
            } else {
                // State 1 is set before binding so that a second setup in the meantime takes the
                // already-connecting branch.
                client.connectionState = 1
                zzb.zzk("BillingClient", "Starting in-app billing setup.")
                client.serviceConnection = BillingServiceConnection(client, connectionListener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services: List<ResolveInfo>? = client.context.packageManager.queryIntentServices(intent, 0)
                // Stays 41 when no billing service resolves, and each later failure overwrites it
                // with the code that is logged together with the result.
                var errorCode = 41
                var bound = false
                if (services != null && !services.isEmpty()) {
                    val serviceInfo: ServiceInfo? = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val servicePackage = serviceInfo.packageName
                        val serviceName = serviceInfo.name
                        // Binding proceeds only when the resolved service belongs to the
                        // com.android.vending package and has a class name.
                        if ("com.android.vending" == servicePackage && serviceName != null) {
                            val component = ComponentName(servicePackage, serviceName)
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion)
                            if (client.context.bindService(bindIntent, client.serviceConnection, 1)) {
                                zzb.zzk("BillingClient", "Service was bonded successfully.")
                                bound = true
                            } else {
                                zzb.zzl("BillingClient", "Connection to Billing service is blocked.")
                                errorCode = 39
                            }
                        } else {
                            zzb.zzl("BillingClient", "The device doesn't have valid Play Store.")
                            errorCode = 40
                        }
                    } else {
                        errorCode = 1
                    }
                }
                // Every path that did not bind resets the state to 0 and reports billing as
                // unavailable with the recorded code; for example, a refused bindService logs 39.
                if (!bound) {
                    client.connectionState = 0
                    zzb.zzk("BillingClient", "Billing service unavailable on device.")
                    val result = BillingResults.billingUnavailable
                    client.logFailure(BillingLogs.failureEntry(errorCode, 6, result))
                    connectionListener.onBillingSetupFinished(result)
                }
            }
        }

        billingModule.addListener(PurchaseUpdateListener(this, 0))

        registerActivityLifecycleCallbacks(PendingJobHolder(this))

        val homeTabs = HomeTabsRepository()
        homeTabs.application = this
        homeTabsRepository = homeTabs

        application.getVersionName()

        gamesRepository = GamesRepository
        // Launched in GlobalScope; onCreate continues without waiting for the availability check.
        GlobalScope.launch { gamesRepository.checkAvailability(this@BaseRadioApplication) }

        processLifecycleOwner.lifecycle.addObserver(ForegroundLifecycleObserver(this))

        appStartTrace = Trace.create("APP_CREATED_TO_PLAY_CLICKED_V2")

        // Each ActivityCountCallbacks instance gets its own counters, so the first-activity
        // tracking and the started-activity count share no state.
        val isFirstActivity = AtomicBoolean(true)
        val createdActivities = AtomicInteger(0)
        registerActivityLifecycleCallbacks(ActivityCountCallbacks(isFirstActivity, this, createdActivities))

        val firstActivityTask = ContextTask(this, 16)
        // pendingTask is assigned under the AdManager monitor like the other AdManager fields,
        // while application is assigned outside it.
        synchronized(adsManager) {
            AdManager.pendingTask = firstActivityTask
        }
        AdManager.application = this

        val startedActivities = AtomicInteger(0)
        val appInForeground = AtomicBoolean(false)
        registerActivityLifecycleCallbacks(ActivityCountCallbacks(startedActivities, appInForeground, this))

        // Reports the granted location permission level
        var permission = ""

        // When both permissions are granted, FINE overrides COARSE; when neither is granted,
        // REJECTED is reported.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permission = "COARSE"
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permission = "FINE"
        }

        if (permission.isEmpty()) {
            permission = "REJECTED"
        }

        val locationAnalytics = analyticsManager
        if (permission.isNotEmpty()) {
            UserProperties.setProperty("CURRENT_LOCATION", permission, locationAnalytics.trackers)
        }
    }

    companion object {
        /**
         * Set at the start of onCreate and null before that; the private setter means only the
         * application assigns it.
         */
        var instance: BaseRadioApplication? = null
            private set
    }
}
