package tasks

import app.ads.interstitial.InterstitialManager

/** Kind 17: after an interstitial was shown, logs when the next one may come. */
class DelayedTask(private val manager: InterstitialManager, private val kind: Int) : Runnable {
    override fun run() {
        manager.logNextInterstitial(System.currentTimeMillis())
    }
}
