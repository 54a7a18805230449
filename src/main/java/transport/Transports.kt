package transport

import errors.RequestErrorHandler
import rpc.Status
import rpcinternal.Subchannel
import java.util.Timer

/** Sends one request; a failure is thrown. */
fun interface RequestSource {
    fun request()
}

/** Runs [source]'s request; its failures go to [onError]. */
class RequestTask(@JvmField val source: RequestSource, private val onError: (Throwable) -> Unit) : RequestErrorHandler {
    override fun handleError(error: Throwable) = onError(error)
}

/** A transport that can be shut down, with a status saying why. */
interface ManagedTransport {
    fun shutdown(status: Status)

    fun shutdown() = shutdown(Status.CLOSED.withDescription("Transport shut down by its owner"))
}

/** Holds a transport to shut down later. */
class ConnectionHolder(@JvmField val transport: ManagedTransport)

/** Holds a subchannel to start later. */
class SubchannelHolder(@JvmField val subchannel: Subchannel)

/** The subchannel's address changed: its transports belong to the old address. */
class AddressChangeEvent(@JvmField val owner: SubchannelState)

/** Stops the channel's transports. */
fun interface TransportManager {
    fun stop()
}

/** A channel's idle side: the timer that idles it, whether calls use it, and its transports. */
class IdleChannel(@JvmField val idleTimer: Timer, @JvmField val transportManager: TransportManager) {
    @Volatile
    @JvmField
    var inUse = false
}

/** Holds the channel whose idle timer fires. */
class ChannelHolder(@JvmField val channel: IdleChannel)
