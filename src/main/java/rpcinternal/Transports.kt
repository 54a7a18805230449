package rpcinternal

import java.io.InputStream
import rpc.Status

/** Told how a client transport's life goes. */
interface TransportListener {
    fun transportReady()
    fun transportInUse(inUse: Boolean)
    fun transportShutdown(status: Status?)
    fun transportTerminated()
}

/** Hands out received messages one by one; null when none is waiting. */
interface MessageProducer {
    fun next(): InputStream?
}

/** A connection to a server, known in logs by its id. */
interface ClientTransport {
    fun getLogId(): LogId
}

/** A transport a subchannel keeps in its registry and counts while in use. */
interface TrackedTransport : ClientTransport

class LogId(@JvmField val typeName: String, @JvmField val id: Long) {
    override fun toString() = "$typeName<$id>"
}
