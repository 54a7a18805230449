/*
 * Loads one AdMob interstitial each time it runs: the ad unit id comes from the adapter's config,
 * the request from the builder, and the outcome goes to an InterstitialLoadCallback holding the
 * caller's callbacks and paid-event listener.
 */
package com.vungle.ads.internal.ui

import android.app.Activity
import app.ads.interstitial.AdMobInterstitial
import app.ads.interstitial.InterstitialLoadCallback
import app.util.LoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import revenue.PaidEventListener

/** Sends one interstitial request on the main thread; the trace runs until the ad loads. */
class l(
    private val adapter: AdMobInterstitial,
    private val callbacks: LoadCallback,
    private val paidEventListener: PaidEventListener,
    private val activity: Activity,
    private val builder: AdRequest.Builder,
) : Runnable {
    override fun run() {
        // Each run calls startTrace() anew, so every request hands its own trace to its callback.
        InterstitialAd.load(
            activity,
            adapter.config.adUnitId,
            builder.build(),
            InterstitialLoadCallback(adapter, callbacks, adapter.startTrace(), paidEventListener),
        )
    }
}
