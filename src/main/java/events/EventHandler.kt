package events

import android.net.Uri
import android.util.Log
import datasource.SourceInputStream

/**
 * Told about interstitial show decisions, and (for the measurement SDK's loaders) reads the object
 * a loaded stream holds. One interface under one name serves both callers.
 */
interface EventHandler {
    /** A show was due but the interstitial manager was stopped; by default this is only logged. */
    fun onShowSkipped() {
        Log.d("EventHandler", "interstitial show skipped: manager stopped")
    }

    fun readFromStream(uri: Uri?, stream: SourceInputStream): Any?
}
