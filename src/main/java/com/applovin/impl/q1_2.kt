package com.applovin.impl

/** A video ad's playback tracker (AppLovin internal). */
class q1_2 {
    /** The tracked state: the last position reported and whether playback is paused. */
    class a_2 {
        @Volatile
        var positionMs = 0L

        @Volatile
        var paused = false

        companion object {
            @JvmStatic
            fun c(tracker: a_2, positionMs: Long) {
                tracker.positionMs = positionMs
            }

            @JvmStatic
            fun d(tracker: a_2, paused: Boolean) {
                tracker.paused = paused
            }
        }
    }
}
