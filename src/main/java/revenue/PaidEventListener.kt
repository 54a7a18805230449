package revenue

import com.google.android.gms.ads.AdValue

/** Told of the revenue of an ad, with its format (BANNER, INTERSTITIAL, ...). */
interface PaidEventListener {
    fun onPaidEvent(value: AdValue, format: String)
}
