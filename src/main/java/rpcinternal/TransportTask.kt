package rpcinternal

import app.loader.MediaServiceHelper

/**
 * Subchannel state change for a transport listener (helper: primary = the transport, secondary =
 * the subchannel): kind 0 the transport became ready, kind 1 it terminated.
 */
class TransportTask(private val helper: MediaServiceHelper, private val kind: Int) : Runnable {
    override fun run() {
        val transport = helper.primary as ClientTransport
        val subchannel = helper.secondary as Subchannel
        when (kind) {
            0 -> {
                subchannel.registry.entries[transport.getLogId().id] = transport
                subchannel.activeTransport = transport
                subchannel.state = Subchannel.State.READY
            }
            else -> {
                if (subchannel.activeTransport === transport) {
                    subchannel.activeTransport = null
                }
                if (subchannel.registry.entries.isEmpty() && subchannel.state != Subchannel.State.SHUTDOWN) {
                    subchannel.state = Subchannel.State.IDLE
                }
            }
        }
    }
}
