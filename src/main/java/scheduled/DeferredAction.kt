package scheduled

import ads.BannerLoader

/** Work posted to the main thread; kind 10 destroys a banner loader's view. */
class DeferredAction(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        val loader = target as BannerLoader
        loader.adView?.destroy()
        loader.adView = null
    }
}
