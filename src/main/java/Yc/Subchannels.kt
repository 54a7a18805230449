package Yc

import java.net.SocketAddress

/** Connection states of a channel or subchannel. */
enum class n_2 { CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN }

/** A state change of a subchannel: the new state. */
class o_2(@JvmField val state: n_2)

/** Told when a subchannel changes state. */
interface M_2 {
    fun f(stateInfo: o_2)
}

/** Attributes carried with an address group; [EMPTY] is the empty set. */
data class b_2(val data: Map<String, Any?>) {
    companion object {
        @JvmField
        val EMPTY = b_2(emptyMap())
    }
}

/** Addresses that reach the same server, with their attributes; equal groups share a subchannel. */
data class v_2(@JvmField val addresses: List<SocketAddress>, @JvmField val attributes: b_2)

/** A connection to one address group: [getAddresses] gives the group, [requestConnection] asks it to connect. */
interface L_2 {
    fun getAddresses(): v_2

    fun requestConnection()
}
