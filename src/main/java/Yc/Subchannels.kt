package Yc

import java.net.SocketAddress

/** Connection states of a channel or subchannel. */
enum class n_2 { CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN }

/** A state change of a subchannel: the new state [a]. */
class o_2(@JvmField val a: n_2)

/** Told when a subchannel changes state. */
interface M_2 {
    fun f(stateInfo: o_2)
}

/** Attributes carried with an address group; [b] is the empty set. */
data class b_2(val a: Map<String, Any?>) {
    companion object {
        @JvmField
        val b = b_2(emptyMap())
    }
}

/** Addresses that reach the same server ([a]), with their attributes; equal groups share a subchannel. */
data class v_2(@JvmField val a: List<SocketAddress>, @JvmField val b: b_2)

/** A connection to one address group: [a] gives the group, [f] asks it to connect. */
interface L_2 {
    fun a(): v_2

    fun f()
}
