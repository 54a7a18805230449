package requests

import com.google.android.gms.ads.AdRequest

/** Adds what every banner request of the app carries: the request agent naming the app. */
object AdRequestDecorator {
    const val REQUEST_AGENT = "beldanex"

    @JvmStatic
    fun decorate(builder: AdRequest.Builder) {
        builder.setRequestAgent(REQUEST_AGENT)
    }
}
