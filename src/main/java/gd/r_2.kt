package gd

import Yc.L_2
import Yc.n_2
import Yc.o_2
import Yc.v_2
import java.util.Collections
import java.util.WeakHashMap

/** Round-robin balancing over one subchannel per address group ([subchannels]); [helper] publishes the result. */
class r_2(@JvmField val helper: Helper) {
    /** What the balancer reports to its channel. */
    interface Helper {
        /** Asks for the server addresses to be resolved again. */
        fun refreshNameResolution()

        /** The channel's new state and the subchannels requests may be spread over. */
        fun updateBalancingState(state: n_2, readySubchannels: List<L_2>)
    }

    /** The last state seen for a subchannel (an [o_2]). */
    class s_2(@JvmField var stateInfo: Any?)

    @JvmField
    val subchannels: MutableMap<v_2, L_2> = LinkedHashMap()

    /** Publishes READY with every ready subchannel, else CONNECTING while one may still connect, else the failure. */
    fun updateBalancingState() {
        val ready = subchannels.values.filter { stateOf(it) == n_2.READY }
        if (ready.isNotEmpty()) {
            helper.updateBalancingState(n_2.READY, ready)
            return
        }
        val connecting = subchannels.values.any { stateOf(it) == n_2.CONNECTING || stateOf(it) == n_2.IDLE }
        helper.updateBalancingState(if (connecting) n_2.CONNECTING else n_2.TRANSIENT_FAILURE, emptyList())
    }

    private fun stateOf(subchannel: L_2): n_2 = (stateHolder(subchannel).stateInfo as o_2).state

    companion object {
        private val states = Collections.synchronizedMap(WeakHashMap<L_2, s_2>())

        /** The state holder of [subchannel]; a subchannel not seen before starts IDLE. */
        @JvmStatic
        fun stateHolder(subchannel: L_2): s_2 = states.getOrPut(subchannel) { s_2(o_2(n_2.IDLE)) }
    }
}
