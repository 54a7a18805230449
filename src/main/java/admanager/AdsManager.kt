package admanager

import adfrequency.AdFrequencyTracker
import adkeys.AdNetworkKeys
import android.app.Application
import consent.AdsConsent
import core.AdPreferencesDataSource
import logging.Logger
import mobileads.MobileAdsInitializer

/**
 * The application's ad controller: it holds the ad set-up made at start (consent, pacing state,
 * SDK initializer, frequency tracker) and the task run when the first screen opens. The
 * application assigns the fields while holding this object's monitor.
 */
object AdsManager {
    var adsConsent: AdsConsent? = null
    var adPreferencesDataSource: AdPreferencesDataSource? = null
    var mobileAdsInitializer: MobileAdsInitializer? = null
    var adFrequencyTracker: AdFrequencyTracker? = null
    var pendingTask: Runnable? = null
    var application: Application? = null

    /** True while ads may run: the app-unlock purchase was not made. */
    @Volatile
    var adsEnabled: Boolean = true
        private set

    /** Re-reads the unlock state; ads start (SDK initialized) only while they are enabled. */
    @Synchronized
    fun refresh() {
        val unlocked = runCatching { AdNetworkKeys.appUnlockRepository.t() }.getOrDefault(false)
        adsEnabled = !unlocked
        if (adsEnabled) mobileAdsInitializer?.initialize()
        Logger.d("AdsManager refresh(): adsEnabled=$adsEnabled")
    }

    /**
     * Stores the user's consent answer where ad requests read it (KEY_NON_PERSONALIZED): without
     * an answer, requests stay non-personalised.
     */
    @Synchronized
    fun applyConsent() {
        val nonPersonalized = adsConsent?.nonPersonalizedAds() ?: true
        adPreferencesDataSource?.preferences?.edit()?.putBoolean(KEY_NON_PERSONALIZED, nonPersonalized)?.apply()
        Logger.d("AdsManager applyConsent(): nonPersonalized=$nonPersonalized")
    }

    const val KEY_NON_PERSONALIZED = "npa"
}
