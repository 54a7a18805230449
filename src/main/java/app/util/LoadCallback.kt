package app.util

import app.ads.base.ValueHolder
import app.ads.interstitial.InterstitialManager
import app.ads.interstitial.InterstitialSlot
import app.ads.interstitial.SlotState

/**
 * The outcome of one load for its owner. Kind 29: an interstitial slot ([receiver] the
 * InterstitialManager, [argument] its slot); a failed load marks the slot LOAD_ERROR and asks the
 * manager for a retry.
 */
class LoadCallback(receiver: Any, val forced: Boolean, argument: Any, val kind: Int) : ValueHolder(receiver, argument) {
    val receiver: Any get() = first!!
    val argument: Any get() = second!!

    fun onFailed() {
        val manager = receiver as InterstitialManager
        val slot = argument as InterstitialSlot
        synchronized(manager) {
            slot.state = SlotState.LOAD_ERROR
            InterstitialManager.scheduleRetry(manager, slot)
        }
    }
}
