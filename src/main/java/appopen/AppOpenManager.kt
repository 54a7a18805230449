package appopen

import adconfig.AdConfig
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import app.config2.TaggedHolder
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tappx.a.A0_2
import com.tordato.beldanex.R
import common.MediaHelper
import consent.ConsentManager
import core.KeyValue
import logging.Logger
import media.playlist.BundleFactory
import reporting.StateSetter
import revenue.PaidEventListener

/**
 * The app-open ad: loads the first app-open unit once the launch count reached the configured
 * session, keeps it until AdManager.showAppOpenAd shows it, and loads the next one after it closed.
 * AdManager reads and changes the fields under this object's lock.
 */
class AppOpenManager(
    val units: List<AdConfig>,
    val countsAsInterstitial: Boolean,
    val consent: ConsentManager,
    val prefs: TaggedHolder,
    val sessions: StateSetter,
    val application: Application,
    val paidEventListener: PaidEventListener,
    val delayPolicy: MediaHelper,
) : AppOpenEvents {
    var enabled = true
    var state = AppOpenState.Idle
    var config = AppOpenConfig.DEFAULT
    var attempts = 0
    var lastAttemptTime = 0L
    var hasShownAd = false
    var loader: AppOpenLoader? = null
    val handler = Handler(Looper.getMainLooper())

    init {
        // Posted, so the remote config that AdManager applies right after construction is in
        // place before the first request.
        handler.post { loadAd() }
    }

    @Synchronized
    fun loadAd() {
        if (!enabled || (state != AppOpenState.Idle && state != AppOpenState.Failed)) return
        val unit = units.firstOrNull() ?: return
        if (sessions.sessionCount() < config.minLaunchCount) {
            Logger.d("App open ad waits for session ${config.minLaunchCount}")
            return
        }
        state = AppOpenState.Loading
        attempts++
        lastAttemptTime = System.currentTimeMillis()
        val builder = AdRequest.Builder()
        if (consent.isNonPersonalized() == true) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, BundleFactory.fromPairs(KeyValue("npa", "1")))
        }
        AppOpenAd.load(application, unit.adUnitId, builder.build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) = synchronized(this@AppOpenManager) {
                if (state == AppOpenState.Loading) {
                    loader = AppOpenLoader(appOpenAd)
                    state = AppOpenState.Loaded
                    attempts = 0
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) = synchronized(this@AppOpenManager) {
                if (state == AppOpenState.Loading) state = AppOpenState.Failed
            }
        })
    }

    @Synchronized
    override fun onShowing() {
        state = AppOpenState.Showing
    }

    /** The ad closed: keep the time for the minutes-between rule, and load the next one. */
    @Synchronized
    override fun onClosed() {
        prefs.preferences?.edit()?.putLong(prefs.resources.getString(R.string.pref_key_last_app_open_ad_close_time), System.currentTimeMillis())?.apply()
        hasShownAd = true
        loader = null
        if (state == AppOpenState.Destroyed) return
        state = AppOpenState.Idle
        if (config.allowMultiple) loadAd()
    }

    @Synchronized
    override fun onShowFailed() {
        loader = null
        if (state != AppOpenState.Destroyed) state = AppOpenState.Failed
    }
}

/** A loaded app-open ad, shown once. */
class AppOpenLoader(private val ad: AppOpenAd) {
    fun show(activity: Activity, listener: A0_2): Boolean {
        ad.setFullScreenContentCallback(listener)
        ad.show(activity)
        return true
    }
}
