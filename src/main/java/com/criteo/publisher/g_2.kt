package com.criteo.publisher

/**
 * The state of one ad slot for the publisher: its bid status ([b]: 1 a bid came, 2 no bid) and,
 * once a bid came, the URL of the creative to display ([a]).
 */
class g_2 {
    @Volatile
    var status: Int = 0
        private set

    @Volatile
    var displayUrl: String? = null
        private set

    fun b(status: Int) {
        this.status = status
        if (status == NO_BID) displayUrl = null
    }

    fun a(displayUrl: String?) {
        this.displayUrl = displayUrl
    }

    /** A creative can be shown. */
    fun isReady(): Boolean = status == LOADED && displayUrl != null

    private companion object {
        const val LOADED = 1
        const val NO_BID = 2
    }
}
