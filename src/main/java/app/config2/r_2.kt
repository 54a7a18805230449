package app.config2

import java.util.concurrent.Callable

/**
 * The query the billing client runs off the main thread: kind 1 asks for in-app purchases and
 * answers a b3.b_2, kind 2 asks for the in-app purchase history and answers a b3.d_2.
 */
class r_2(private val client: a_2, private val listener: Any, private val kind: Int) : Callable<Unit> {

    override fun call() {
        when (kind) {
            1 -> client.queryPurchases(listener as b3.b_2)
            else -> client.queryHistory(listener as b3.d_2)
        }
    }
}
