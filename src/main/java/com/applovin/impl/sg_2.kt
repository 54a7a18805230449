package com.applovin.impl

/** A full-screen ad's close control (AppLovin internal): [n] shows or hides it. */
class sg_2 {
    @Volatile
    var closeVisible = false

    companion object {
        @JvmStatic
        fun n(ad: sg_2, visible: Boolean) {
            ad.closeVisible = visible
        }
    }
}
