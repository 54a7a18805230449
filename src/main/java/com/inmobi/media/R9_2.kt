package com.inmobi.media

import android.content.DialogInterface
import android.webkit.GeolocationPermissions

/**
 * Answers of the ad web view's geolocation prompt: [a] allows the origin, [b] denies it. Neither
 * answer is remembered, so the page asks again next time; the prompt closes either way.
 */
object R9_2 {
    @JvmStatic
    fun a(callback: GeolocationPermissions.Callback?, origin: String?, dialog: DialogInterface?, which: Int) {
        callback?.invoke(origin, true, false)
        dialog?.dismiss()
    }

    @JvmStatic
    fun b(callback: GeolocationPermissions.Callback?, origin: String?, dialog: DialogInterface?, which: Int) {
        callback?.invoke(origin, false, false)
        dialog?.dismiss()
    }
}
