package nativeads

/** Tells a native ad's listener that the ad was seen or tapped. */
interface NativeAdNotifier {
    fun notifyNativeAdImpression()

    fun notifyNativeAdClicked()
}
