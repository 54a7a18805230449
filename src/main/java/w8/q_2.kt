package w8

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The upload queue: requests wait here, each with its scheduling hints, until the uploader takes
 * them (oldest first).
 */
class q_2 : t8.f_2 {
    val pending = ConcurrentLinkedQueue<Pair<t8.a_2, ra.h_2>>()

    fun a(request: t8.a_2, hints: ra.h_2) {
        pending.add(request to hints)
    }

    override fun send(request: t8.a_2) = a(request, ra.h_2(0))
}
