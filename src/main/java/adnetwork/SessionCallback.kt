package adnetwork

/** Ends a session when it is over. */
interface SessionCallback {
    fun finishSession(session: Session, result: SessionResult, flag: Boolean)
}

/** A session that can be finished once; later calls do nothing. */
class Session {
    var finished = false
        private set

    fun finish() {
        finished = true
    }
}

/** How a session ended. */
enum class SessionResult { COMPLETED, CANCELLED, FAILED }
