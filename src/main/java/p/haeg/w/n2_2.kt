package p.haeg.w

/** Default screening run: flushes the waiting interstitial events. */
object n2_2 {
    @JvmStatic
    fun t() {
        fp.h()
    }
}
