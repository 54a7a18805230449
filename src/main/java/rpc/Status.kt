package rpc

/** The outcome of a call or of a transport: a code (0 = OK), a description and a cause. */
class Status(@JvmField val code: Int, @JvmField val description: String?, @JvmField val cause: Throwable?) {
    val isOk: Boolean
        get() = code == 0

    /** The same code and cause with another description. */
    fun withDescription(description: String?): Status = Status(code, description, cause)

    override fun toString() = "Status{code=$code, description=$description, cause=$cause}"

    companion object {
        /** No error (code 0, OK): what a call has until something fails. */
        @JvmField
        val DEFAULT = Status(0, null, null)

        /** The transport or channel went away (code 14, unavailable). */
        @JvmField
        val CLOSED = Status(14, null, null)
    }
}
