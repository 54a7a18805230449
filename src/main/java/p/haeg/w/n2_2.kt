package p.haeg.w

/**
 * Default screening run: flushes the waiting interstitial events. [a] holds the runs that
 * drop them instead: a() the oldest one, b() all.
 */
object n2_2 {
    object a {
        @JvmStatic
        fun a() {
            fp.j()
        }

        @JvmStatic
        fun b() {
            fp.i()
        }
    }

    @JvmStatic
    fun t() {
        fp.h()
    }
}
