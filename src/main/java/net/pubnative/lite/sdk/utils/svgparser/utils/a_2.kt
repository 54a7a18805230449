package net.pubnative.lite.sdk.utils.svgparser.utils

import android.app.Notification
import android.app.Service
import androidx.core.app.ServiceCompat

/** Puts a service in the foreground with the player notification (id 34). */
object a_2 {
    /** With a foreground service type (API 29+ declares it; API 34 requires it). */
    @JvmStatic
    fun g(service: Service, notification: Notification, type: Int) {
        ServiceCompat.startForeground(service, 34, notification, type)
    }

    /** Without a type, for when the typed start is refused. */
    @JvmStatic
    fun f(service: Service, notification: Notification) {
        service.startForeground(34, notification)
    }
}
