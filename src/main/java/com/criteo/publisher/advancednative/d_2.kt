package com.criteo.publisher.advancednative

/** One listener callback to post: kind 1 tells an impression, kind 2 a click. */
class d_2(private val listener: CriteoNativeAdListener, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> listener.onAdImpression()
            else -> listener.onAdClicked()
        }
    }
}
