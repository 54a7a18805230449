package nd

import kd.b_2
import kd.c_2

/** Subscription slot helpers. */
object a_2 {
    /**
     * Puts [next] in the slot in place of the current subscription, which is left running (it
     * has ended or is being replaced). A disposed slot disposes [next] at once; false then.
     */
    @JvmStatic
    fun c(slot: c_2, next: b_2?): Boolean {
        while (true) {
            val current = slot.current.get()
            if (current === c_2.DISPOSED) {
                next?.dispose()
                return false
            }
            if (slot.current.compareAndSet(current, next)) return true
        }
    }
}
