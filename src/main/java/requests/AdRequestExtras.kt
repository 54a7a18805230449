package requests

import com.google.android.gms.ads.AdRequest

/** What every interstitial request carries; the same as the banner requests. */
object AdRequestExtras {
    @JvmStatic
    fun addDefaults(builder: AdRequest.Builder) = AdRequestDecorator.decorate(builder)
}
