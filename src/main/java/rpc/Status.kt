package rpc

/** The outcome of a call or of a transport: a code (0 = OK), a description and a cause. */
class Status(@JvmField val code: Int, @JvmField val description: String?, @JvmField val cause: Throwable?) {
    val isOk: Boolean
        get() = code == 0

    override fun toString() = "Status{code=$code, description=$description, cause=$cause}"
}
