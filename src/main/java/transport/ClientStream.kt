package transport

import headers.HeaderBlock

/** The method a call invokes, e.g. "pkg.Service/Method". */
class MethodDescriptor(@JvmField val fullName: String)

/**
 * One outgoing call: its method, whether it goes as a GET, and its transport's state. It is its
 * own deframer's transport executor: work runs under the transport state's lock.
 */
class ClientStream(@JvmField val method: MethodDescriptor, @JvmField val transportState: TransportState) : TransportExecutor {
    @JvmField
    var useGet = false

    override fun runOnTransportThread(r: Runnable) = synchronized(transportState.lock) { r.run() }
}

/** What the transport has sent of a call; [lock] guards it. */
class TransportState {
    @JvmField
    val lock = Any()

    /** The header lines sent, the ":path" first; null until the headers went out. */
    @JvmField
    var sentHeaders: List<Pair<String, String>>? = null

    companion object {
        /** Sends the call's headers: the path, then every header line of [headers]. */
        @JvmStatic
        fun writeHeaders(state: TransportState, headers: HeaderBlock, path: String) {
            state.sentHeaders = listOf(":path" to path) + headers.map { it.first to it.second }
        }
    }
}
