package platform

import android.content.Context

/** Reads one value about the device or app from a context, for library version reports. */
interface ContextValueExtractor {
    fun deviceType(context: Context): String
}
