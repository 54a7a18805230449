package app.beldanex

import adsratio.AdsRatioStats
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Counts app sessions for the ads ratio: a session starts when the app comes to the foreground
 * and ends when it leaves it; the interstitials of the ended session go into the ring of the
 * last five sessions.
 */
class SessionLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        AdsRatioStats.totalSessions += 1
        AdsRatioStats.currentSessionInterstitials = 0
    }

    override fun onStop(owner: LifecycleOwner) {
        val ring = AdsRatioStats.lastFiveSessions
        if (ring.isEmpty()) return
        // -1 (nothing stored yet) writes the first slot.
        val index = if (AdsRatioStats.nextWriteIndex in ring.indices) AdsRatioStats.nextWriteIndex else 0
        ring[index] = AdsRatioStats.currentSessionInterstitials
        AdsRatioStats.nextWriteIndex = (index + 1) % ring.size
    }
}
