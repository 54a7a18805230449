/*
 * Cycles banner loads through a list of ad unit IDs supplied by a BannerFactory and shows them in
 * a host container. start stores the activity and container and calls load. load builds a
 * BannerAdLoader for the unit at adIndex and then schedules itself again after the remote refresh
 * interval. A failed unit calls onLoadFailed, which moves to the next unit at once or, after a
 * full pass, hides the container and retries in 20 seconds; after three failed passes, requests
 * are refused until five minutes have passed. stop cancels both handlers, destroys the current
 * loader and detaches the container.
 */
package adbanner

import adfactory.BannerFactory

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.appharbr.sdk.engine.AppHarbr

import consent.AdsConsent

import logging.AppLog

import remoteconfig.DynamicParameters

import revenue.PaidEventListener

import scheduled.DeferredAction

import java.util.concurrent.TimeUnit

class BannerRotator(
    s: String,
    val factory: BannerFactory,
    val dynamicParameters: DynamicParameters,
    val adsConsent: AdsConsent,
    val paidEventListener: PaidEventListener,
) : ads.AdContainerHost {

    var activity: Activity? = null
    override var container: ViewGroup? = null
    var isActive = false
    var adIndex = 0
    var failedAttempts = 0
    var lastRequestTime = 0L
    /**
     * Bound to the looper of the thread that constructs the rotator; myLooper() is null on a
     * thread without a looper, so the assertion throws there.
     */
    val loadHandler = Handler(Looper.myLooper()!!)
    val retryHandler = Handler(Looper.getMainLooper())

    val adUnits: MutableList<String> = mutableListOf()
    var currentLoader: BannerAdLoader? = null

    @Synchronized
    fun start(
        activity: Activity,
        container: ViewGroup,
    ) {
        this.activity = activity
        this.container = container
        isActive = true
        // Only the rotation index is reset here, not failedAttempts, so an earlier lockout still
        // applies; only stop clears the counter.
        adIndex = 0
        load()
    }

    @Synchronized
    fun stop() {
        isActive = false
        cancelPending()
        destroyCurrent()
        adIndex = 0
        failedAttempts = 0
        container?.removeAllViews()
        container?.visibility = View.GONE
        container = null
    }

    fun load() {
        cancelPending()
        val act = activity
        val cont = container
        if (act == null || cont == null || !isActive) return
        // After three failed passes, requests are refused until five whole minutes have passed
        // since the last request. At 4 min 59 s, toMinutes gives 4 and this call returns with both
        // handlers cleared. At 5 min the counter resets and loading goes on.
        if (failedAttempts >= 3) {
            val elapsed = System.currentTimeMillis() - lastRequestTime
            if (TimeUnit.MILLISECONDS.toMinutes(elapsed) < 5) {
                AppLog.shared.log("Ignoring banner request (exceeded max attempts = 3)")
                return
            }
            failedAttempts = 0
        }

        destroyCurrent()
        adUnits.clear()
        adUnits.addAll(factory.adUnitIds)
        // A list that shrank since the last load can leave the index past its end; the rotation
        // then starts again at the first unit.
        if (adIndex > adUnits.lastIndex) adIndex = 0

        // The fields are read again under the lock because stop, which is synchronized, may have
        // cleared them since the unlocked check above; in that case the else branch resets the
        // index.
        synchronized(this) {
            val currentAct = activity
            val currentCont = container
            if (currentAct != null && adUnits.isNotEmpty() && currentCont != null && isActive) {
                destroyCurrent()
                try {
                    val adUnit = adUnits[adIndex]
                    val loader = factory.create(adUnit)
                    currentLoader = loader
                    try {
                        // Set before the request, so the five-minute lockout in load counts from
                        // the latest attempt, even one that fails.
                        lastRequestTime = System.currentTimeMillis()
                        loader.loadBanner(
                            currentAct,
                            adsConsent.nonPersonalizedAds(),
                            this,
                            paidEventListener
                        )
                    } catch (e: Exception) {
                        AppLog.shared.logException(e, "Banner load exception")
                        onLoadFailed()
                    }
                } catch (ignored: IllegalArgumentException) {
                    onLoadFailed()
                }
            } else {
                cancelPending()
                adIndex = 0
            }
        }

        // Every pass that gets past the early returns ends here. Replacing any pending refresh
        // keeps a single delayed load queued on loadHandler, even after recursion through
        // onLoadFailed.
        loadHandler.run {
            removeCallbacksAndMessages(null)
            postDelayed({ load() }, dynamicParameters.bannerRefreshInterval())
        }
    }

    fun onLoadFailed() {
        val len = adUnits.size
        var adUnitId = "INVALID"
        if (adIndex >= 0 && adIndex <= adUnits.lastIndex) {
            adUnitId = adUnits[adIndex]
        }

        AppLog.shared.logError("Error when showing $adUnitId banner.")
        // Advances with wrap-around: with three units, index 2 becomes (3).mod(3) = 0, which marks
        // a full failed pass.
        adIndex = (adIndex + 1).mod(len)

        // A wrap to 0 means every unit failed once in this pass, so the pass is counted and the
        // container is hidden.
        if (adIndex == 0) {
            failedAttempts++
            cancelPending()
            container?.visibility = View.GONE
            // The first two failed passes each schedule one retry of the whole list after 20
            // seconds; the third schedules none, and the lockout check in load then applies.
            if (failedAttempts < 3) {
                retryHandler.run {
                    removeCallbacksAndMessages(null)
                    postDelayed(
                        { load() },
                        TimeUnit.SECONDS.toMillis(20),
                    )
                }
            }
        } else {
            // Otherwise the next unit is tried at once. This re-enters load while the outer call
            // is still running, and load's own destroyCurrent releases the failed loader.
            load()
        }
    }

    fun cancelPending() {
        retryHandler.removeCallbacksAndMessages(null)
        loadHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Unregisters the AdView from AppHarbr only when this loader registered it, then hands the
     * loader to a DeferredAction posted on the main thread. With no current loader it only clears
     * the field, so repeated calls in load do nothing extra.
     */
    fun destroyCurrent() {
        currentLoader?.run {
            if (appHarbrEnabled) {
                adView?.let { AppHarbr.removeBannerView(it) }
            }
            Handler(Looper.getMainLooper()).post(
                DeferredAction(
                    this,
                    10
                )
            )
        }
        currentLoader = null
    }
}
