package retry

import android.app.Activity
import app.ads.interstitial.InterstitialManager
import app.ads.interstitial.InterstitialSlot
import app.util.LoadCallback

/** Kind 17: a delayed interstitial retry, loading the slot again with the same callbacks. */
class RetryTask(
    private val manager: InterstitialManager,
    private val activity: Activity,
    private val slot: InterstitialSlot,
    private val callbacks: LoadCallback,
    private val kind: Int,
) : Runnable {
    override fun run() {
        manager.load(activity, slot, callbacks)
    }
}
