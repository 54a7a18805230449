package core

import work.StopToken

/** Keeps the running work runs and the stop requests queued for them, with their stop reasons. */
class WorkProcessor {
    private val running = LinkedHashSet<StopToken>()
    val stopRequests = LinkedHashMap<StopToken, Int>()

    @Synchronized
    fun start(token: StopToken) = running.add(token)

    /** Queues a stop of [token] with [reason]; a run that is not running is ignored. */
    @Synchronized
    fun enqueueWork(token: StopToken, reason: Int): Boolean {
        if (!running.remove(token)) return false
        stopRequests[token] = reason
        return true
    }
}
