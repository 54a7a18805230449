package com.tappx.a

/** Tappx callbacks. */
object b1 {
    /** Called when the awaited step finished. */
    fun interface a {
        fun a()
    }
}
