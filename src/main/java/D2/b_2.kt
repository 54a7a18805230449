package D2

import app.config2.a_2
import app.config2.u_2
import app.config2.w_2

/**
 * Runs when a billing query times out: logs it and answers the waiting listener with the timeout
 * result (kind 14 a purchases listener, 15 a history listener).
 */
class b_2(private val client: a_2, private val unused: Boolean, private val listener: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            14 -> {
                client.g(u_2.a(24, 9, w_2.n))
                (listener as b3.b_2).K(w_2.n, emptyList())
            }
            else -> {
                client.g(u_2.a(24, 11, w_2.n))
                (listener as b3.d_2).y(w_2.n, null)
            }
        }
    }
}
