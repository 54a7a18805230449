package core

import android.content.Context
import app.ads3.AdManager

/**
 * A task bound to the application context; the kind picks the job. Kind 16 runs when the first
 * screen opens: ads state is refreshed and a consent answer stored by an earlier run lets the ad
 * manager start its ads.
 */
class ContextTask(@JvmField val context: Context, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> {
                AdManager.refresh()
                AdManager.onCmpChanged()
            }
            else -> throw IllegalStateException("Unknown context task kind $kind")
        }
    }
}
