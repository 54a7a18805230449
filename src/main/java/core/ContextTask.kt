package core

import android.content.Context
import admanager.AdsManager

/**
 * A task bound to the application context; the kind picks the job. Kind 16 runs when the first
 * screen opens: ads state is refreshed and the stored consent answer applied to ad requests.
 */
class ContextTask(@JvmField val context: Context, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                AdsManager.refresh()
                AdsManager.applyConsent()
            }
            else -> throw IllegalStateException("Unknown context task kind $kind")
        }
    }
}
