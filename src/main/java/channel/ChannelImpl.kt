package channel

import rpcinternal.ClientTransport
import rpcinternal.Subchannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A client channel's shutdown state: the delayed transport that holds calls until a subchannel is
 * ready, its subchannels, and which transports are in use. It terminates once it was shut down and
 * nothing is in use any more.
 */
class ChannelImpl(@JvmField val delayedTransport: ClientTransport) {
    @JvmField
    val shutdown = AtomicBoolean(false)

    @JvmField
    var terminating = false

    @JvmField
    var terminated = false

    @JvmField
    val subchannels: MutableSet<Subchannel> = LinkedHashSet()

    @JvmField
    val inUseAggregator = InUseAggregator()

    /** Marks every subchannel shut down; with [now] their transports are dropped at once as well. */
    fun shutdownSubchannels(now: Boolean) {
        for (subchannel in subchannels) {
            subchannel.state = Subchannel.State.SHUTDOWN
            if (now) {
                subchannel.activeTransport = null
                subchannel.inUse.clear()
            }
        }
    }

    /** Counts the objects (transports) in use; the channel is in use while any is. */
    class InUseAggregator {
        private val inUseObjects = HashSet<Any>()

        val isInUse: Boolean
            @Synchronized get() = inUseObjects.isNotEmpty()

        @Synchronized
        fun updateObjectInUse(obj: Any, inUse: Boolean) {
            if (inUse) inUseObjects.add(obj) else inUseObjects.remove(obj)
        }
    }

    companion object {
        /** Terminates [channel] once it is terminating and no subchannel or transport is still in use. */
        @JvmStatic
        fun maybeTerminate(channel: ChannelImpl) {
            if (channel.terminated || !channel.terminating) return
            if (channel.inUseAggregator.isInUse) return
            if (channel.subchannels.any { it.inUse.isNotEmpty() }) return
            channel.terminated = true
            channel.subchannels.clear()
        }
    }
}
