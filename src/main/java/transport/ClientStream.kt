package transport

import headers.HeaderBlock

/** The method a call invokes, e.g. "pkg.Service/Method". */
class MethodDescriptor(@JvmField val fullName: String)

/** One outgoing call: its method, whether it goes as a GET, and its transport's state. */
class ClientStream(@JvmField val method: MethodDescriptor, @JvmField val transportState: TransportState) {
    @JvmField
    var useGet = false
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
