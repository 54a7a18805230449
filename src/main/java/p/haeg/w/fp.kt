package p.haeg.w

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Interstitial event handler. Events wait in a queue until the screening run flushes them (h),
 * drops them (i) or drops the oldest one (j).
 */
object fp {
    val pending = ConcurrentLinkedQueue<j8_2>()
    val flushed = ConcurrentLinkedQueue<j8_2>()

    @JvmStatic
    fun a(event: j8_2, name: String, value: k_2?) {
        w7_2.a(event, name, value?.value)
        if (!pending.contains(event)) pending.add(event)
    }

    @JvmStatic
    fun h() {
        while (true) flushed.add(pending.poll() ?: break)
    }

    @JvmStatic
    fun i() {
        pending.clear()
    }

    @JvmStatic
    fun j() {
        pending.poll()
    }
}
