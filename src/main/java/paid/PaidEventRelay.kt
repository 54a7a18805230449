package paid

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import revenue.PaidEventListener

/** Hands an ad's paid events to the app's revenue listener; kind 1 is a banner. */
class PaidEventRelay(private val listener: PaidEventListener, private val kind: Int) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        listener.onPaidEvent(adValue, if (kind == 1) "BANNER" else "INTERSTITIAL")
    }
}
