package request

/** A request that runs load when begun; clear() drops its result and lets it be begun again. */
class TrackedRequest(private val load: () -> Unit) : Request {
    private enum class Status { PENDING, RUNNING, COMPLETE, CLEARED }

    @Volatile
    private var status = Status.PENDING

    override fun begin() {
        if (status == Status.RUNNING || status == Status.COMPLETE) return
        status = Status.RUNNING
        load()
        status = Status.COMPLETE
    }

    override fun clear() {
        status = Status.CLEARED
    }

    override fun isComplete() = status == Status.COMPLETE

    override fun isCleared() = status == Status.CLEARED
}
