/*
 * Coordinates the app's interstitial, banner, MREC, native and app-open ads from one singleton
 * driven by activity lifecycle calls. onCreate and onResume count activities and advance adState;
 * once consent is no longer needed, initAds builds the managers and preloadInterstitial starts
 * loading. onPause and onDestroy undo this work when their counters fall to zero. While consent is
 * pending, the latest activity and view group are held as weak references so onCmpChanged can run
 * the same setup late. Remote config values choose the banner variant, the app-open settings and
 * the native ads session, and analytics values in USD are added to a stored lifetime total.
 */
package app.ads3

import com.tordato.beldanex.R
import adbanner.BannerRotator
import adfrequency.AdFrequencyTracker
import adevents.AnalyticsListener
import events.EventHandler
import adrevenue.AnalyticsEvent
import adrevenue.AnalyticsValue
import adfactory.BannerFactory
import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import app.ads.interstitial.InterstitialManager
import app.ads.interstitial.ShowOrigin
import app.ads5.AdsHelper
import app.config2.TaggedHolder
import app.support.Dispatcher
import app.util.LtvUseCase
import appopen.AppOpenConfig
import appopen.AppOpenManager
import appopen.AppOpenState
import callbacks.DefaultEventHandler
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBInterstitialActivity
import com.garlano.ituner.ad.usecase.IgnoredCurrencyException
import com.applovin.adview.AppLovinFullscreenActivity
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity
import com.criteo.publisher.CriteoInterstitialActivity
import com.criteo.publisher.adview.MraidExpandedActivity
import com.facebook.ads.AudienceNetworkActivity
import com.facebook.appevents.AppAccessor
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity
import com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.inmobi.ads.rendering.InMobiAdActivity
import com.mbridge.msdk.activity.MBCommonActivity
import com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity
import com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity
import com.tappx.a.A0_2
import com.tappx.sdk.android.InterstitialAdActivity
import com.tappx.sdk.android.VideoAdActivity
import com.unity3d.services.ads.adunit.AdUnitActivity
import com.vungle.ads.internal.ui.VungleActivity
import consent.ConsentManager
import crash.CrashLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import mobileads.MobileAdsInitializer
import nativeads.NativeAdManager
import nativesession.NativeAdsSession
import net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity
import net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity
import org.json.JSONObject
import common.MediaHelper
import remoteconfig.RemoteConfig
import reporting.StateSetter
import services.AppServices
import testing.TestDevices
import usecase.AdUseCase
import userprops.UserProperties
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * Acts as the analytics listener for the managers it creates, because each one is given this
 * object, and forwards every value on to analyticsListener.
 */
object AdManager : AnalyticsListener {

    /**
     * Must be assigned before initAds, fetchRemoteConfig or ensureBannerManager run, since all of
     * them read it without a null check.
     */
    lateinit var useCase: AdUseCase

    /**
     * Starts true and becomes false only in onCmpChanged; after that it does not turn back to
     * true, so the consent check happens once per process.
     */
    private var needsConsent = true
    /**
     * Is never reset, not even by onDestroy, so the MobileAds setup in initAds happens at most
     * once per process.
     */
    private var mobileAdsInitialized = false

    lateinit var adsConsent: ConsentManager
    lateinit var adPreferencesDataSource: TaggedHolder

    // Set by the application at start, under this object's lock, with the fields above.
    var mobileAdsInitializer: MobileAdsInitializer? = null
    var adFrequencyTracker: AdFrequencyTracker? = null
    var application: Application? = null

    /** The ads start-up task, run once when the first screen opens. */
    var pendingTask: Runnable? = null

    private var interstitialManager: InterstitialManager? = null
    private var bannerAdManager: BannerRotator? = null
    private var mrecAdManager: BannerRotator? = null
    private var nativeAdManager: NativeAdManager? = null
    var appOpenManager: AppOpenManager? = null
    /**
     * Records which banner variant the current bannerAdManager was built with, so onPause can
     * detect when the remote flag has changed.
     */
    private var usingCollapsibleBanners = false
    /**
     * Counts activities from onCreate to onDestroy; the managers are torn down only when it drops
     * to zero.
     */
    private var activityCount = 0
    /**
     * Counts activities from onResume to onPause; loading is paused only when it drops to zero.
     */
    private var runningActivityCount = 0
    /**
     * Holds the latest activity only weakly, so a pending late init does not keep a finished
     * activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var groupRef: WeakReference<ViewGroup>? = null
    var ltvUseCase: LtvUseCase? = null
    var analyticsListener: AnalyticsListener? = null

    var interstitialEvents: EventHandler = DefaultEventHandler(20)

    private val sessionTimer = AdsHelper(20)
    private val bannerDelayPolicy = Dispatcher(20)
    private val appOpenDelayPolicy = MediaHelper(19)
    /**
     * Written by updateNativeAdsSession from any thread; nativeAdsActive mirrors it on the main
     * thread.
     */
    private val nativeAdsSessionRef = AtomicReference(NativeAdsSession.DEFAULT)

    /**
     * Initialised from the default session, so it stays false unless NativeAdsSession.DEFAULT is
     * ACTIVE.
     */
    private val nativeAdsActive = AtomicBoolean(NativeAdsSession.ACTIVE == nativeAdsSessionRef.get())
    /**
     * Moves to INITIALIZED in onCreate and onPause, to RUNNING in onResume, and back to
     * NOT_INITIALIZED once the last activity is destroyed.
     */
    private var adState = AdState.NOT_INITIALIZED

    /**
     * Fetches the RemoteConfig instance on first access rather than when the object loads.
     */
    private val remoteConfigLazy: Lazy<RemoteConfig> = lazy { RemoteConfig.getInstance() }
    val remoteConfig: RemoteConfig
        get() = remoteConfigLazy.value

    /**
     * Returns true for the listed full-screen ad activities from the various SDKs. Any of them
     * that is also a DTBInterstitialActivity is excluded, because the shared branch tests for that
     * type.
     */
    fun isAdActivity(activity: Activity): Boolean {
        return when (activity) {
            is AdActivity,
            is AudienceNetworkActivity,
            is InMobiAdActivity,
            is AdUnitActivity,
            is AppLovinFullscreenActivity,
            is TTFullScreenVideoActivity,
            is InneractiveFullscreenAdActivity,
            is InneractiveRichMediaVideoPlayerActivityCore,
            is POBFullScreenActivity,
            is POBVideoPlayerActivity,
            is MBCommonActivity,
            is VungleActivity,
            is com.tappx.sdk.android.AdActivity,
            is InterstitialAdActivity,
            is VideoAdActivity,
            is MraidInterstitialActivity,
            is VastInterstitialActivity,
            is CriteoInterstitialActivity,
            is MraidExpandedActivity,
            is ApsInterstitialActivity -> activity !is DTBInterstitialActivity

            else -> false
        }
    }

    /**
     * Negates appUnlockRepository.t(); each availability check below starts from this value.
     */
    fun isAdsAllowed() = !AppServices.appUnlockRepository.t()

    /** Re-reads the unlock state: the ads SDK is started only while ads are allowed. */
    @Synchronized
    fun refresh() {
        if (isAdsAllowed()) mobileAdsInitializer?.initialize()
    }

    /**
     * Ads are available in both the INITIALIZED and RUNNING states, so an app whose activities are
     * created but paused still counts as available.
     */
    fun isAdsAvailable(): Boolean {
        if (!isAdsAllowed()) return false
        return when (adState) {
            AdState.INITIALIZED,
            AdState.RUNNING -> true

            AdState.NOT_INITIALIZED -> false
        }
    }

    /**
     * Stricter than isAdsAvailable: it needs a resumed activity as well as permission to show ads.
     */
    fun isAdsRunning(): Boolean {
        return (adState == AdState.RUNNING) && isAdsAllowed()
    }

    /**
     * Called from onResume and from the late init in onCmpChanged. When ads are not running, it
     * hides the banner container and does nothing else.
     */
    @JvmStatic
    fun preloadInterstitial(
        activity: Activity,
        group: ViewGroup?,
    ) {
        if (!isAdsRunning()) {
            group?.visibility = View.GONE
            return
        }
        // Rebinds the interstitial manager to this activity under the manager's own lock. It
        // clears any earlier show origin before deciding whether to load.
        interstitialManager?.apply {
            synchronized(this) {
                this.activity = activity
                started = true
                state = ShowOrigin.None
                // Loading is skipped until the manager reports that the first interstitial is due
                // for the current time.
                val previewEnd = !isFirstAdDue(System.currentTimeMillis())
                if (previewEnd) {
                    Logger.d("Ignoring preload request. User hasn't reached condition \"time to first interstitial\"")
                } else {
                    loadAll(false)
                }
            }
        }
        // The banner starts only when a container was passed in; a null group leaves banners idle
        // but still refreshes remote config below.
        if (group != null) {
            group.visibility = View.VISIBLE
            bannerAdManager?.start(activity, group)
        }
        fetchRemoteConfig()
    }

    /**
     * Runs a network fetch only when the last fetch is more than 960000 ms (16 minutes) old.
     * Otherwise it applies the cached values at once. For example, a fetch 10 minutes ago gives
     * 600000 ms, which is not over the limit, so no fetch is made.
     */
    fun fetchRemoteConfig() {
        val fired = remoteConfig.fetchInfo()
        if (System.currentTimeMillis() - fired.fetchTimeMillis > 960000L) {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    // This refresh runs whether the fetch succeeded or failed, because it sits in
                    // the completion listener rather than a success listener.
                    useCase.refresh()
                    updateAppOpenConfig()
                    updateNativeAdsSession()
                }
        } else {
            Logger.d("FirebaseRemoteConfig last fetch call was ${fired.fetchTimeMillis / 1000} seconds ago, ignoring fetch")
            useCase.refresh()
            updateAppOpenConfig()
            updateNativeAdsSession()
        }
    }

    /**
     * Returns true only when the loader's show call reports that it started. Every refused or
     * skipped case returns false.
     */
    fun showAppOpenAd(activity: Activity, isSplashScreen: Boolean): Boolean {
        var showInProgress = false
        // App-open ads need both available ads and given consent; until onCmpChanged clears
        // needsConsent, nothing is shown.
        if (isAdsAvailable() && !needsConsent) {
            appOpenManager?.also {
                synchronized(it) {
                    if (!it.enabled)
                        Logger.d("Component disabled, ignoring show() request")
                    else {
                        // branches follow the declaration order of AppOpenState
                        when (it.state.ordinal) {
                            // These state ordinals take no action, so no ad is shown and nothing
                            // is reloaded.
                            0, 1, 4, 5 -> {}

                            2 -> {
                                val config = it.config
                                // Recovery applies only when multiple background ads are allowed
                                // and at least 3 attempts have failed. Once an hour or more has
                                // passed since the last attempt, the counters reset and a new load
                                // begins, but nothing is shown on this call.
                                if (config.showFromBackground && config.allowMultiple && it.attempts >= 3) {
                                    val lastAttempt = it.lastAttemptTime
                                    if (lastAttempt != 0L &&
                                        TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastAttempt) >= 1L
                                    ) {
                                        it.state = AppOpenState.Idle
                                        it.attempts = 0
                                        it.loadAd()
                                    }
                                }
                            }

                            else -> {
                                // Spacing rules apply only to the splash-screen path, and only
                                // after an app-open ad has already been shown.
                                if (isSplashScreen) {
                                    val config = it.config
                                    if (config.showFromBackground && it.hasShownAd) {
                                        // With multiple ads disabled, a second app-open ad is
                                        // refused outright.
                                        if (!config.allowMultiple) return false
                                        val prefs = it.prefs
                                        // Defaults to -1 when preferences are missing or the key
                                        // is unset. The elapsed time is then very large, so the
                                        // spacing check passes.
                                        var lastClosed = prefs.preferences
                                            ?.getLong(prefs.resources.getString(R.string.pref_key_last_app_open_ad_close_time), -1L) ?: -1L
                                        // When app-open ads count as interstitials, the more
                                        // recent of the two close times is used as the baseline.
                                        if (it.countsAsInterstitial) {
                                            lastClosed = max(lastClosed, it.prefs.lastInterstitialTime())
                                        }
                                        // Minutes are found by integer division, so 9 min 59 s
                                        // counts as 9. For example, an ad closed 4 minutes ago
                                        // with minutesBetweenAds of 10 gives 4 < 10, and the call
                                        // returns false.
                                        if (lastClosed != 0L &&
                                            (System.currentTimeMillis() - lastClosed) / 60_000L < it.config.minutesBetweenAds
                                        ) {
                                            Logger.d("Can't show app open, X minutes haven't passed yet")
                                            return false
                                        }
                                    }
                                }
                                // When no loader has been set, nothing is shown and the method
                                // returns false.
                                it.loader?.let { loader ->
                                    Logger.d("About to show AppOpen ad for activity=$activity")
                                    val listener = A0_2(it)
                                    showInProgress = loader.show(activity, listener)
                                }
                            }
                        }
                    }
                }
            }
        }
        return showInProgress
    }

    /**
     * Does nothing until initAds has created appOpenManager. initAds therefore calls it again
     * after creating the manager.
     */
    fun updateAppOpenConfig() {
        val remote = remoteConfig
        val manager = appOpenManager ?: return
        val appOpenAdsEnabled = remoteConfig.values.getValue("APP_OPEN_ADS_ENABLED")
        var enabled = true
        // The remote switch is used only when the value's source is 1 or 2; any other source
        // leaves app-open ads enabled.
        if (appOpenAdsEnabled.source == 1 || appOpenAdsEnabled.source == 2)
            enabled = appOpenAdsEnabled.asBoolean()

        val raw = remote.getString("APP_OPEN_PARAMS")
        // When APP_OPEN_PARAMS is not valid JSON, the whole config falls back to
        // AppOpenConfig.DEFAULT. A single missing or mistyped key falls back only for that field.
        val config = runCatching {
            val root = JSONObject(raw)
            // Wraps each key read in its own catch, so one bad field yields null instead of
            // discarding the whole object.
            fun catchAll(opener: JSONObject.() -> Any): Any? = root.runCatching(opener).getOrNull()
            val showFromBackground = catchAll { getBoolean("enable_show_from_background") }.let {
                (it as? Boolean) ?: false
            }
            val firstOpenSession =
                catchAll { getInt("app_open_splash_session") }.let { it as? Int } ?: 2
            val secondOpenSession =
                catchAll { getInt("app_open_from_background_session") }.let { it as? Int } ?: 2
            val allowMultipleAds =
                catchAll { getBoolean("app_open_multiple") }.let { it as? Boolean } ?: false
            val minutesBetweenShows =
                catchAll { getInt("minutes_between_background_ads") }.let { it as? Int } ?: 10
            // The arguments are positional, and the splash session count comes before the
            // background session count, so their order must match AppOpenConfig's constructor.
            AppOpenConfig(
                firstOpenSession,
                showFromBackground,
                allowMultipleAds,
                secondOpenSession,
                minutesBetweenShows
            )
        }.getOrElse {
            AppOpenConfig.DEFAULT
        }

        // Both values are set without taking the manager's lock, unlike the other state changes
        // made to it in this object.
        manager.enabled = enabled
        manager.config = config
    }

    /**
     * Reads the session value only when its source is 1 or 2. A value that cannot be converted
     * falls back to NativeAdsSession.DEFAULT.
     */
    fun updateNativeAdsSession() {
        val value = remoteConfig.values.getValue("SHOW_NATIVE_ADS_SESSION")
        val session = if (value.source == 1 || value.source == 2) {
            runCatching {
                NativeAdsSession(value.asLong().toInt())
            }.getOrNull() ?: NativeAdsSession.DEFAULT
        } else {
            NativeAdsSession.DEFAULT
        }
        // The reference changes at once, but nativeAdsActive is updated only later on the main
        // thread, so for a moment the two can disagree.
        nativeAdsSessionRef.set(session)

        GlobalScope.launch(Dispatchers.Main) {
            nativeAdsActive.set(NativeAdsSession.ACTIVE == session)
        }
    }

    //AnalyticsListener
    override fun onAnalyticsValue(event: AnalyticsEvent, value: AnalyticsValue) {

        // Lifetime value is tracked only while ltvUseCase is set; onDestroy clears it, so values
        // arriving after teardown are only forwarded.
        ltvUseCase?.run {
            // Zero and negative amounts are not counted.
            if (value.amount > 0L) {
                // Non-USD amounts are reported as exceptions and are not added to the total.
                if (value.currencyCode != "USD") {
                    val ex = IgnoredCurrencyException("Ignored currency code ${value.currencyCode}")
                    CrashLogger.getInstance().recordException(ex)
                } else {
                    val prefs = dataSource
                    // Adds to the stored running total, for example 1200 stored plus an amount of
                    // 300 gives 1500. Throws if the preferences object is null.
                    val total = prefs.preferences!!.getLong("appgen.ads.analytics_ltv_usd", 0L) + value.amount
                    Logger.tag("Ads")
                    Logger.d("Invoked analytics LTV use case $event (total=$total): $value")
                    prefs.preferences!!.edit()
                        .putLong("appgen.ads.analytics_ltv_usd", total)
                        .apply()
                    // The user property receives the total as a decimal string.
                    UserProperties.set(
                        "USER_LTV",
                        "$total",
                        analytics.client
                    )
                }
            }
        }

        // Forwarded for every event, whether or not it was counted toward lifetime value.
        analyticsListener?.onAnalyticsValue(event, value)
    }

    /**
     * Creates the banner rotator once and leaves it inactive; preloadInterstitial starts it later
     * through start().
     */
    fun ensureBannerManager() {
        if (bannerAdManager == null) {
            val remoteCollapsible = remoteConfig.values.getValue("USE_COLLAPSIBLE_BANNERS")
            // Collapsible banners need the remote flag to come from source 1 or 2 and to be true.
            // They also need the use case to support them.
            val collapsibleEnabled = (remoteCollapsible.source == 1 || remoteCollapsible.source == 2) && remoteCollapsible.asBoolean()
            val strategy: BannerFactory
            val sizeHint: String
            if (collapsibleEnabled && useCase.supportsCollapsible) {
                strategy = useCase.collapsibleBannerUnits
                sizeHint = "collapsible"
                usingCollapsibleBanners = true
            } else {
                strategy = useCase.bannerUnits
                sizeHint = "normal"
                usingCollapsibleBanners = false
            }
            bannerAdManager = BannerRotator(
                sizeHint,
                strategy,
                bannerDelayPolicy,
                adsConsent,
                this,
            )
        }
        // Runs for both a new and an existing rotator, so any earlier activity is cleared.
        bannerAdManager!!.run {
            synchronized(this) {
                isActive = false
            }
        }
    }

    /**
     * Reacts to a change in consent state. Once consent is no longer needed it returns early, so
     * the late init runs at most once.
     */
    @Synchronized
    fun onCmpChanged() {
        if (!needsConsent) {
            Logger.d("AdManager onCmpChanged(), was already initialized before")
            return
        }
        // The consent result comes from a chain of calls on the application accessor; a false
        // result means ads may initialise.
        needsConsent = !AppAccessor.application().b().d()
        if (!needsConsent) {
            Logger.d("AdManager onCmpChanged(), executing late init")
            // If the saved activity was collected, the method returns here and the saved
            // references stay in place.
            val activity = activityRef?.get() ?: return
            // Repeats the setup that onCreate and onResume skipped, matching how far the lifecycle
            // got while consent was pending.
            when (adState) {
                AdState.INITIALIZED -> {
                    initAds(activity)
                }

                AdState.RUNNING -> {
                    val group = groupRef?.get()
                    initAds(activity)
                    preloadInterstitial(activity, group)
                    updateNativeAdsSession()
                }

                else -> {}
            }
            // release the references kept for the late init
            activityRef?.clear()
            activityRef = null
            groupRef?.clear()
            groupRef = null
        }
    }

    /**
     * Each created activity becomes the late-init target. groupRef is cleared here, so a container
     * is known only after onResume.
     */
    @Synchronized
    fun onCreate(activity: Activity) {
        activityCount++
        adState = AdState.INITIALIZED
        activityRef = WeakReference(activity)
        groupRef = null
        // With consent pending, setup waits for onCmpChanged; the activity reference saved above
        // is what it will use.
        if (needsConsent) {
            Logger.d("AdManager.onCreate(), we need user consent")
            return
        } else {
            Logger.d("AdManager.onCreate(), we have consent")
        }
        initAds(activity)
    }

    /**
     * Creates each manager only when it is missing, so calling this again for another activity
     * reuses the existing managers.
     */
    fun initAds(activity: Activity) {
        if (!mobileAdsInitialized) {
            mobileAdsInitialized = true
            val appContext = useCase.application
            // Test device IDs are used only in debuggable builds. They are computed once, cached
            // in TestDevices, and checked again under its lock so two threads do not both compute
            // them.
            val testDeviceIds = if ((appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                TestDevices.cachedIds ?: synchronized(TestDevices) {
                    TestDevices.cachedIds
                        ?: TestDevices.determineTestDeviceIds(appContext).also { TestDevices.cachedIds = it }
                }
            } else {
                emptyList()
            }
            val config = MobileAds.getRequestConfiguration().toBuilder()
                .setTestDeviceIds(testDeviceIds)
                .build()
            MobileAds.setRequestConfiguration(config)
            MobileAds.initialize(appContext)
            // The SDK is told the app is silent, with volume 0 and muted.
            MobileAds.setAppVolume(0f)
            MobileAds.setAppMuted(true)
        }

        if (interstitialManager == null) {
            val remoteBg = remoteConfig.values.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
            // Both interstitial flags default to true unless a value with source 1 or 2 overrides
            // them.
            val backgroundAvailable = if (remoteBg.source == 1 || remoteBg.source == 2) remoteBg.asBoolean() else true
            val remotePremium = remoteConfig.values.getValue("ADS_WAITING_FOR_PREMIUM")
            val interval = if (remotePremium.source == 1 || remotePremium.source == 2) remotePremium.asBoolean() else true
            val reportCalls = useCase.interstitialUnits
            val timerPolicy = sessionTimer
            val consent = adsConsent
            val prefs = adPreferencesDataSource
            val analyticsReporter = interstitialEvents
            interstitialManager = InterstitialManager(interval, backgroundAvailable, reportCalls, timerPolicy, consent, prefs, this, analyticsReporter)
        }
        // Clears started so that a manager kept from an earlier activity does not keep acting on
        // stale state until preloadInterstitial starts it again.
        interstitialManager!!.run {
           synchronized(this) {
               // ensure previous state doesn't do shit
               started = false
           }
        }
        ensureBannerManager()
        if (mrecAdManager == null) {
            val useCase = useCase
            val adsConsent = adsConsent
            val dispatcher = bannerDelayPolicy
            mrecAdManager = BannerRotator(
                "MREC",
                useCase.mrecUnits,
                dispatcher,
                adsConsent,
                this,
            )
        }
        if (nativeAdManager == null) {
            nativeAdManager = NativeAdManager(useCase.nativeUnits, this)
        }
        // Refreshes configuration here only for a created but not yet resumed activity. In the
        // RUNNING state, preloadInterstitial does the fetch instead.
        if (adState == AdState.INITIALIZED && isAdsAllowed()) {
            fetchRemoteConfig()
            useCase.refresh()
            updateNativeAdsSession()
        }
        val app = activity.application
        if (appOpenManager == null) {
            val remote = remoteConfig.values.getValue("ADS_APP_OPEN_IS_INTERSTITIAL")
            // Reads the same remote key as the interstitial setup above, with the same default of
            // true.
            val appOpenAvailable = if (remote.source == 1 || remote.source == 2) remote.asBoolean() else true

            appOpenManager = AppOpenManager(
                useCase.appOpenUnits,
                appOpenAvailable,
                adsConsent,
                adPreferencesDataSource,
                StateSetter(AppAccessor.application().e(), 17),
                app,
                this,
                appOpenDelayPolicy,
            )
            // Fetches again after the manager exists, because an update triggered earlier in this
            // method could have run while appOpenManager was still null and returned early.
            fetchRemoteConfig()
        }
        // Applies the cached remote values at once, without waiting for the fetch to finish.
        updateAppOpenConfig()
    }

    /**
     * Tears down only when the last created activity is destroyed; earlier calls just decrement
     * the counter.
     */
    @Synchronized
    fun onDestroy() {
        if (--activityCount > 0) return
        adState = AdState.NOT_INITIALIZED

        // References are cleared even when consent is pending, so a late init after this point
        // finds no activity and does nothing.
        activityRef?.clear()
        activityRef = null
        groupRef?.clear()
        groupRef = null
        //no more references
        if (needsConsent) {
            return
        }
        interstitialManager?.stop()
        interstitialManager = null

        bannerAdManager?.stop()
        bannerAdManager = null
        usingCollapsibleBanners = false

        // Disables the app-open manager under its lock. It drops queued handler work and the
        // loader, and marks the manager Destroyed before letting it go.
        appOpenManager?.also {
            synchronized(it) {
                it.enabled = false
                it.handler.removeCallbacksAndMessages(null)
                it.loader = null
                it.state = AppOpenState.Destroyed
            }
        }
        appOpenManager = null
        ltvUseCase = null
    }

    /**
     * Each resume becomes the late-init target, and the app is marked RUNNING even while consent
     * is pending.
     */
    @Synchronized
    fun onResume(activity: Activity, group: ViewGroup?) {
        runningActivityCount++
        adState = AdState.RUNNING
        activityRef = WeakReference(activity)
        groupRef = WeakReference(group)
        if (needsConsent) {
            // While consent is pending, the banner container is hidden only if ads are not
            // allowed; otherwise it keeps its current visibility.
            if (!isAdsAllowed() && group != null) {
                group.visibility = View.GONE
            }
            return
        }
        preloadInterstitial(activity, group)
    }

    /**
     * Pauses ad work only when the last running activity pauses, then returns adState to
     * INITIALIZED.
     */
    @Synchronized
    fun onPause() {
        if (--runningActivityCount > 0) return
        adState = AdState.INITIALIZED
        if (needsConsent) {
            return
        }

        // Cancels queued interstitial work and resets its origin, so the next preloadInterstitial
        // starts from scratch.
        interstitialManager?.apply {
            synchronized(this) {
                handler.removeCallbacksAndMessages(null)
                state = ShowOrigin.None
                started = false
            }
        }
        // Stops the banner rotation, destroys the current banner and rewinds to the first ad unit.
        bannerAdManager?.apply {
            synchronized(this) {
                isActive = false
                destroyCurrent()
                adIndex = 0
                cancelPending()
            }
        }

        // detect variant change and reset banner manager
        if (!needsConsent) {
            // Rebuilds the rotator only when the remote collapsible flag no longer matches the
            // variant in use. For example, a rotator built as normal (false) with the flag now
            // true is stopped, and ensureBannerManager builds a collapsible one.
            if (useCase.supportsCollapsible) {
                val remoteCollapsible = remoteConfig.values.getValue("USE_COLLAPSIBLE_BANNERS")
                if (((remoteCollapsible.source == 1 || remoteCollapsible.source == 2) && remoteCollapsible.asBoolean())
                    != usingCollapsibleBanners
                ) {
                    bannerAdManager?.stop()
                    bannerAdManager = null
                    usingCollapsibleBanners = false
                    ensureBannerManager()
                }
            }
        }
    }

}
