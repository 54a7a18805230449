package tasks

import rpcinternal.Subchannel
import rpcinternal.TrackedTransport

/** Marks a transport of a subchannel as in use or not (kind 1: transport use). */
class InUseUpdate(
    private val subchannel: Subchannel,
    private val inUse: Boolean,
    private val transport: TrackedTransport,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (inUse) subchannel.inUse.add(transport) else subchannel.inUse.remove(transport)
    }

    override fun toString() = "InUseUpdate($kind, ${transport.getLogId()}, $inUse)"
}
