package app.ads

import com.criteo.publisher.CriteoInterstitial

/** Tells the interstitial's listener how the load went: code 1 loaded, 2 and 3 failed. */
class LoadResultTask(private val source: ContentProviderDatabaseDataSource, private val code: Int) : Runnable {
    override fun run() {
        val interstitial = source.contentResolver as CriteoInterstitial? ?: return
        val listener = interstitial.listener ?: return
        if (code == 1) listener.onAdReceived(interstitial) else listener.onAdFailedToReceive(code)
    }
}
