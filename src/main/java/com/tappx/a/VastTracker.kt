package com.tappx.a

/** A VAST tracking URL; error trackers are fired at most once. */
class VastTracker @JvmOverloads constructor(@JvmField val url: String?, @JvmField val oneTime: Boolean = false) {
    @Volatile
    var fired = false
        private set

    /** The URL to call now, or null when a one-time tracker has already been called. */
    fun take(): String? {
        if (oneTime && fired) return null
        fired = true
        return url
    }
}
