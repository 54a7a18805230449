/*
 * Routes Google Mobile Ads AdListener callbacks to one of several owners, chosen by the integer
 * kind given at construction, and casts owner to the type that kind implies. Kinds 0, 1 and 5 are
 * full wrappers: the base AdListener method runs first, then their listener receives the same
 * event. Kind 2 only hears about load failures, through a callback holder. Kind 3 drives a
 * BannerRotator on load and on failure, and kind 4 completes a NativeAdRequest on failure. A kind
 * whose owner has a different type fails with ClassCastException on the first event that casts it.
 */
package app.ads2

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.ads3.AdWrapperB
import app.ads4.AdWrapperC
import app.ads5.AdLoadCallbackHolder
import adbanner.BannerRotator
import app.async.CompletableRequest
import app.events2.DispatchTask
import app.log.Logger
import app.nativeads.NativeAdRequest
import app.text.MessageFormatter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Forwards AdListener callbacks to the owner selected by [kind].
 * @param owner The parent ad wrapper instance
 */
class AdEventForwarder(val owner: Any, val kind: Int) : AdListener() {

    // Callback for ad click event
    override fun onAdClicked() {
        // Only kinds 0, 1 and 5 forward clicks. Every other kind just runs the base
        // implementation, and the close, impression and opened callbacks below follow the same
        // pattern.
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdClicked()
                wrapper.listener.onAdClicked()
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdClicked()
                wrapper.listener.onAdClicked()
            }
            5 -> {
                val wrapper = owner as AdWrapperC
                super.onAdClicked()
                wrapper.listener.onAdClicked()
            }
            else -> super.onAdClicked()
        }
    }

    // Callback for ad close event
    override fun onAdClosed() {
        // Close events reach the listener only for kinds 0, 1 and 5, and only after the base call.
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdClosed()
                wrapper.listener.onAdClosed()
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdClosed()
                wrapper.listener.onAdClosed()
            }
            5 -> {
                val wrapper = owner as AdWrapperC
                super.onAdClosed()
                wrapper.listener.onAdClosed()
            }
            else -> super.onAdClosed()
        }
    }
    // Callback for ad failed to load
    override fun onAdFailedToLoad(e: LoadAdError) {
        // Unlike the other callbacks, this one treats every kind above 4 as an AdWrapperC, not
        // only kind 5. Kinds 2 to 4 skip the base call.
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdFailedToLoad(e)
                // Clean up the failed view
                val state = wrapper.state
                // The failed AdView is detached from its container before the listener is told, so
                // the failed slot keeps no view. If either the container or the adView is null,
                // nothing is removed and the listener is still notified.
                val container = state.container
                if (container != null) {
                    val adView = state.adView
                    if (adView != null) {
                        container.removeView(adView)
                    }
                }
                wrapper.listener.onAdFailedToLoad(e.code, e.message)
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdFailedToLoad(e)
                val state = wrapper.state
                val container = state.container
                if (container != null) {
                    val adView = state.adView
                    if (adView != null) {
                        container.removeView(adView)
                    }
                }
                wrapper.listener.onAdFailedToLoad(e.code, e.message)
            }
            2 -> {
                // Kind 2 rebuilds the LoadAdError as a plain AdError with the same code, message
                // and domain, then hands it to the holder's callback.
                val adError = AdError(e.code, e.message, e.domain)
                val callback = (owner as AdLoadCallbackHolder).callback
                callback.onFailure(adError)
            }
            3 -> {
                // Kind 3 logs the error and leaves the response to the rotator's failure handling.
                Logger.main.log("onAdFailedToLoad banner: $e")
                (owner as BannerRotator).onLoadFailed()
            }
            4 -> {
                Logger.main.log(MessageFormatter.formatWithCode(e.code, "onAdFailedToLoad native: "))
                val request = owner as NativeAdRequest
                val completable = request as CompletableRequest
                // The completed check keeps onComplete from running again if the request has
                // already finished.
                if (!completable.isCompleted()) {
                    completable.onComplete()
                }
            }
            else -> {
                val wrapper = owner as AdWrapperC
                super.onAdFailedToLoad(e)
                val state = wrapper.state
                val container = state.container
                if (container != null) {
                    val adView = state.adView
                    if (adView != null) {
                        container.removeView(adView)
                    }
                }
                wrapper.listener.onAdFailedToLoad(e.code, e.message)
            }
        }
    }

    // Callback for ad impression event
    override fun onAdImpression() {
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdImpression()
                wrapper.listener.onAdImpression()
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdImpression()
                wrapper.listener.onAdImpression()
            }
            5 -> {
                val wrapper = owner as AdWrapperC
                super.onAdImpression()
                wrapper.listener.onAdImpression()
            }
            else -> super.onAdImpression()
        }
    }

    // Callback for ad loaded event
    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdLoaded()
                wrapper.listener.onAdLoaded()
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdLoaded()
                wrapper.listener.onAdLoaded()
            }
            3 -> {
                // Banner rotator: show the loaded banner when it can be displayed
                val rotator = owner as BannerRotator
                // A successful load clears the rotator's failure count first, even when the banner
                // is not shown afterwards.
                rotator.failedAttempts = 0
                val activity = rotator.activity
                // The banner is shown only when an activity, a non-empty adUnits list and a
                // container are all present and the rotator is active. Otherwise pending work is
                // cancelled and the index is reset to 0.
                if (activity != null && !rotator.adUnits.isEmpty() && rotator.container != null && rotator.isActive) {
                    val loader = rotator.currentLoader
                    if (loader != null) {
                        val view = loader.adView
                        if (view != null) {
                            Logger.main.log(MessageFormatter.join("showing ", loader.config.adUnitId, " banner"))
                            // A View can have only one parent, so the loaded view is first
                            // detached from any ViewGroup it still sits in before the posted task
                            // places it.
                            val viewParent = view.parent
                            if (viewParent is ViewGroup) {
                                viewParent.removeView(view)
                            }
                            // The display step is posted to the main looper, so it runs on the UI
                            // thread after this callback returns, whatever thread delivered the
                            // load.
                            val handler = Handler(Looper.getMainLooper())
                            handler.post(DispatchTask(9, rotator, view))
                        } else {
                            // If the current loader has no view, the load is handled as a failure.
                            rotator.onLoadFailed()
                        }
                    }
                } else {
                    rotator.cancelPending()
                    rotator.adIndex = 0
                }
                val currentLoader = rotator.currentLoader
                // Whatever the branch above did, adIndex is set to 0 again whenever the current
                // loader holds a view. Index 0 therefore results both from an inactive rotator and
                // from a loaded view.
                if (currentLoader?.adView != null) {
                    rotator.adIndex = 0
                }
            }
            5 -> {
                val wrapper = owner as AdWrapperC
                super.onAdLoaded()
                wrapper.listener.onAdLoaded()
            }
            else -> super.onAdLoaded()
        }
    }

    // Callback for ad opened event
    override fun onAdOpened() {
        when (kind) {
            0 -> {
                val wrapper = owner as AdWrapperA
                super.onAdOpened()
                wrapper.listener.onAdOpened()
            }
            1 -> {
                val wrapper = owner as AdWrapperB
                super.onAdOpened()
                wrapper.listener.onAdOpened()
            }
            5 -> {
                val wrapper = owner as AdWrapperC
                super.onAdOpened()
                wrapper.listener.onAdOpened()
            }
            else -> super.onAdOpened()
        }
    }

}
