/*
 * Receives the AdMob load result for one AdMobInterstitial and passes it on to the LoadCallback
 * and the owning InterstitialManager. When AppHarbr is enabled, a loaded ad is screened first. It
 * is then kept in the adapter, and its slot is marked loaded under the manager's lock. If a show
 * is pending, it may be shown at once.
 */
package app.ads.interstitial

import ads.fullscreen.FullScreenCallbackAdapter
import app.util.LoadCallback
import collectionutil.CollectionUtils
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.AppHarbr
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.perf.metrics.Trace
import revenue.PaidEventListener
import logging.Logger
import paid.PaidEventRelay

class InterstitialLoadCallback(
	val adapter: AdMobInterstitial,
	val callbacks: LoadCallback,
	val loadTrace: Trace?,
	val paidEventListener: PaidEventListener
) : InterstitialAdLoadCallback() {

	override fun onAdFailedToLoad(error: LoadAdError) {
		Logger.DEFAULT_WRITER.log("onAdFailedToLoad interstitial (${adapter.config.name}): ${error.getCode()} ${error.getMessage()}")
		callbacks.onFailed()
	}

	override fun onAdLoaded(ad: InterstitialAd) {
		if (adapter.appHarbrEnabled) {
			// A BLOCKED verdict fails the load before the ad is stored or the trace is stopped, so
			// the slot is never marked loaded.
			val result = AppHarbr.getInterstitialResult(adapter.appHarbrAd)
			Logger.DEFAULT_WRITER.log("onAdLoaded() for ${adapter.config.name}, AppHarbr STATE => ${result.adStateResult}   blockReasons=${result.blockReasons}")
			if (result.adStateResult == AdStateResult.BLOCKED) {
				callbacks.onFailed()
				return
			}
		}
		Logger.DEFAULT_WRITER.log("onAdLoaded(), interstitial ready (name=${adapter.config.name})")
		loadTrace?.let { trace ->
			try {
				// Errors from stopping the trace are caught, so the ad is still kept.
				trace.stop()
			} catch (th: Throwable) {
				com.google.common.util.concurrent.d_2.g(th)
			}
		}
		ad.setOnPaidEventListener(PaidEventRelay(paidEventListener, 2))
		adapter.loadedAd = ad
		// These unchecked casts throw unless the LoadCallback carries the manager as receiver and
		// the slot as argument.
		val manager = callbacks.receiver as InterstitialManager
		val slot = callbacks.argument as InterstitialSlot
		// This shares the monitor of the synchronized stop(), so a stop cannot interleave with
		// these updates. If the activity is null, the ad stays in the adapter but the slot state
		// is not changed.
		synchronized(manager) {
			if (manager.activity != null) {
				val now = System.currentTimeMillis()
				slot.state = SlotState.LOADED
				slot.loadedAt = now
				slot.loadAttempts = 0
				val format = "Interstitial for \"${slot.name}\" loaded (priority=${slot.priority})"
				Logger.DEFAULT_WRITER.log(format)
				val origin = manager.state
				// A non-None state means a show is waiting. When adsEnabled is false, any slot
				// that finishes loading is shown.
				if (origin != ShowOrigin.None) {
					if (manager.adsEnabled) {
						// Only the first slot in the list may be shown right away
						if (slot == CollectionUtils.first(manager.slots)) {
							InterstitialManager.onReady(manager, slot, origin)
						}
					} else {
						InterstitialManager.onReady(manager, slot, origin)
					}
				}
			}
		}
		ad.setFullScreenContentCallback(FullScreenCallbackAdapter(callbacks, 8))
	}
}
