/*
 * Runs the stored action when run: kind 0 calls it directly, 1 hands it to P_2.b, and any other
 * kind hands it to P_2.a.
 */
package app.util2

import com.inmobi.media.P_2

class CallbackRunnable(
    @JvmField val action: () -> Unit,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> action()
            1 -> P_2.b(action)
            else -> P_2.a(action)
        }
    }
}
