package adconfig

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/** Reads the device's advertising id through Play services. */
class AdvertisingInfo(private val context: Context) {

    /** The id is null when ad tracking is limited or Play services cannot tell it. */
    class Info(val id: String?, val limitAdTracking: Boolean)

    fun loadInfo(): Info = try {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (info.isLimitAdTrackingEnabled) Info(null, true) else Info(info.id, false)
    } catch (e: Exception) {
        Info(null, false)
    }
}
