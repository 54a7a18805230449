package com.applovin.impl.sdk.nativeAd

/** A native ad load (AppLovin internal): hands the loaded ad to its receiver. */
class b_2(private val receiver: (AppLovinNativeAdImpl) -> Unit) {
    companion object {
        @JvmStatic
        fun e(load: b_2, ad: AppLovinNativeAdImpl) {
            load.receiver(ad)
        }
    }
}
