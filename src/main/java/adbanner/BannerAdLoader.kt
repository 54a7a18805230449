/*
 * Builds one AdMob banner view and its ad request for a BannerRotator. loadBanner creates the
 * AdView, sizes it, attaches the event and paid-event relays and stores the view in adView. It
 * then fills in network extras for several mediation adapters, lets AdRequestDecorator adjust the
 * builder, may register the view with AppHarbr, and queues the finished builder on the main
 * thread. The constructor flags decide, for every load, whether AppHarbr registration and the
 * collapsible extra apply.
 */
package adbanner

import adconfig.AdConfig
import app.ads2.AdEventForwarder
import app.events2.DispatchTask

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import bundles.BundleUtils
import com.ad4game.admobadapter.AdmobCustomEventManager
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.reklamup.ads.admob.AdmobCustomEventBanner

import adnetwork.MultiListener

import net.premiumads.sdk.admob.PremiumBannerAd

import paid.PaidEventRelay
import requests.AdRequestDecorator
import revenue.PaidEventListener
import sizing.BannerSizes

class BannerAdLoader(
    val config: AdConfig,
    val appHarbrEnabled: Boolean,
    val collapsible: Boolean,
) : ads.BannerLoader {
    override var adView: AdView? = null
    /**
     * Variant 1 of MultiListener, handed to AppHarbr when the view is registered; its block
     * callback logs the ad unit and the reasons.
     */
    val adBlockListener = MultiListener(1)

    fun loadBanner(
        activity: Activity,
        personalized: Boolean?,
        listener: BannerRotator,
        paidEventListener: PaidEventListener,
    ) {
        val adView = AdView(activity)
        adView.adListener = AdEventForwarder(listener, 3)
        adView.adUnitId = config.adUnitId
        // Any non-null fixedSize gives a 300x250 medium rectangle whatever its value; only a null
        // one falls back to the adaptive size from BannerSizes.
        adView.setAdSize(config.fixedSize?.let { AdSize(300, 250) } ?: BannerSizes.adaptiveSize(activity))
        adView.setOnPaidEventListener(PaidEventRelay(paidEventListener, 1))
        this.adView = adView
        val builder = AdRequest.Builder()
        val adMobExtras = Bundle(2)
        // Only an explicit true adds the "npa" = "1" extra, both to the AdMob bundle and to three
        // custom-event adapters; false and null add nothing. BannerRotator passes
        // adsConsent.nonPersonalizedAds() as this argument.
        if (personalized == true) {
            val npa = BundleUtils.bundleOf(Pair("npa", "1"))
            adMobExtras.putAll(npa)
            builder.addNetworkExtrasBundle(AdmobCustomEventBanner::class.java, npa)
            builder.addNetworkExtrasBundle(PremiumBannerAd::class.java, npa)
            builder.addNetworkExtrasBundle(AdmobCustomEventManager::class.java, npa)
        }
        val apsSlotId = config.apsSlotId
        // The APS bundle is attached only when the slot ID is neither null nor empty.
        if (!apsSlotId.isNullOrEmpty()) {
            builder.addNetworkExtrasBundle(
                APSAdMobCustomEvent::class.java,
                DTBAdUtil.createAdMobBannerRequestBundle(apsSlotId),
            )
        }

        AdRequestDecorator.decorate(builder)
        if (appHarbrEnabled) {
            val adSdk = AdSdk.ADMOB
            AppHarbr.addBannerView(adSdk, this.adView!!, adBlockListener)
        }

        if (collapsible) {
            adMobExtras.putString("collapsible", "top")
        }
        // Added after every key is in place, so the AdMob bundle carries the npa flag and the
        // collapsible position together.
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, adMobExtras)
        // The request is not sent inline: the builder is queued as a DispatchTask on the main
        // looper.
        Handler(Looper.getMainLooper()).post(
            DispatchTask(8, this, builder),
        )
    }
}
