package com.tappx.a

/** The ad SDK's consent sync. */
class h1 {
    /** Told whether the sync went through. */
    fun interface c {
        fun a(success: Boolean)
    }
}
