package mobileads

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.MobileAds
import crash.CrashLogger

/**
 * Starts the ad SDK with the application's context. The manifest meta-data is kept for the
 * networks that read their app ids from it.
 */
class MobileAdsInitializer(context: Context, val metadata: Bundle?) {

    private val appContext = context.applicationContext ?: context

    /** Starts the SDK once; a failure is recorded and leaves the app without ads. */
    fun initialize() {
        if (MobileAds.isInitialized()) return
        try {
            MobileAds.initialize(appContext)
        } catch (e: RuntimeException) {
            CrashLogger.getInstance().recordException(e)
        }
    }
}
