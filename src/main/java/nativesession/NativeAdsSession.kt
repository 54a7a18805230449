package nativesession

/** From which session on native ads show (remote SHOW_NATIVE_ADS_SESSION); 0 = none. */
data class NativeAdsSession(val session: Int) {
    companion object {
        @JvmField
        val DEFAULT = NativeAdsSession(0)

        @JvmField
        val ACTIVE = NativeAdsSession(1)
    }
}
