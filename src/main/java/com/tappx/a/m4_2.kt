package com.tappx.a

/** Whether a Tappx ad's content finished loading; the ad is only shown once it has. */
class m4_2 {
    @JvmField
    var loaded = false

    companion object {
        /** Marks [target]'s content as loaded (or not). */
        @JvmStatic
        fun a(target: m4_2, loaded: Boolean) {
            target.loaded = loaded
        }
    }
}
