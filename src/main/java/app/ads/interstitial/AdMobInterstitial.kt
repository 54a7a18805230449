/*
 * Builds AdMob interstitial requests for one AdConfig, with optional AppHarbr screening. load
 * assembles an AdRequest with consent and Amazon extras, then posts a task to the main looper that
 * receives this adapter, the callbacks, the listener, the activity and the builder.
 * InterstitialLoadCallback stores a successful ad in loadedAd, and InterstitialManager.show reads
 * it from there. startTrace opens a Firebase Performance trace whose name encodes the config and
 * the AppHarbr flag.
 */
package app.ads.interstitial

import app.text.MessageFormatter
import adconfig.AdConfig
import adnetwork.MultiListener
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.util.LoadCallback
import com.ad4game.admobadapter.AdmobCustomEventManager
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.perf.metrics.Trace
import com.reklamup.ads.admob.AdmobCustomEventInterstitial
import core.Failure
import core.KeyValue
import revenue.PaidEventListener
import media.playlist.BundleFactory
import net.premiumads.sdk.admob.PremiumInterstitialAd
import performance.PerfHolder
import requests.AdRequestExtras

class AdMobInterstitial(
	val config: AdConfig,
	val appHarbrEnabled: Boolean
) : InterstitialAdapter {
	/**
	 * Null until InterstitialLoadCallback.onAdLoaded stores an ad; while it is null,
	 * InterstitialManager.show forces a reload instead of showing.
	 */
	var loadedAd: InterstitialAd?
	val appHarbrAd: AHAdMobInterstitialAd
	val buffer: MultiListener

	init {
		loadedAd = null
		appHarbrAd = AHAdMobInterstitialAd()
		buffer = MultiListener(25)
	}

	fun startTrace(): Trace? {
		val trace = StringBuilder()
		// Example: config name X with AppHarbr on gives INTERSTITIAL_SUCCESS_X_parallel_APPHARBR,
		// because the test on the non-empty literal always holds.
		trace.append("INTERSTITIAL_SUCCESS_" + this.config.name)
		if ("parallel".length > 0) {
			trace.append("_parallel")
		}
		if (this.appHarbrEnabled) {
			trace.append("_APPHARBR")
		}
		val str = trace.toString()
		// Any Throwable from creating or starting the trace becomes a Failure, so the method
		// returns null instead of throwing.
		val result: Any = try {
			val instance = PerfHolder.instance
			val started = Trace.create(str)
			started.start()
			started
		} catch (th: Throwable) {
			Failure(th)
		}

		return when (!(result is Failure)) {
			true -> result as Trace
			else -> null
		}
	}

	fun load(
		activity: Activity,
		npa: Boolean?,
		callbacks: LoadCallback,
		paidEventListener: PaidEventListener
	) {
		// An empty ad unit id reports failure synchronously, before anything is posted.
		if (this.config.adUnitId.length == 0) {
			callbacks.onFailed()
			return
		}
		val builder = AdRequest.Builder()
		// Non-personalized ads are requested only when npa is exactly true, so null counts as
		// false; the same npa=1 bundle is attached for each of the four mediation adapter classes.
		if (npa == true) {
			val bundle = BundleFactory.fromPairs(KeyValue("npa", "1"))
			builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
			builder.addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, bundle)
			builder.addNetworkExtrasBundle(PremiumInterstitialAd::class.java, bundle)
			builder.addNetworkExtrasBundle(AdmobCustomEventManager::class.java, bundle)
		}
		val slotId = this.config.amazonSlotId
		if (slotId != null && slotId.length > 0) {
			builder.addNetworkExtrasBundle(
				APSAdMobCustomEvent::class.java,
				DTBAdUtil.createAdMobInterstitialRequestBundle(slotId)
			)
		}
		AdRequestExtras.addDefaults(builder)
		// post always enqueues the task, so load returns before the task runs, even when called on
		// the main thread.
		Handler(Looper.getMainLooper()).post(
			com.vungle.ads.internal.ui.l(
				this,
				callbacks,
				paidEventListener,
				activity,
				builder
			)
		)
	}

	override fun toString(): String {
		return MessageFormatter.join("AdMob(", this.config.name, ")")
	}
}
