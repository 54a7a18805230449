package rpcinternal

import app.loader.MediaServiceHelper
import rpc.Status

/**
 * Runs in the subchannel's context after a transport shut down (kind 19): the transport stops
 * being the active one and the subchannel keeps the status that ended it.
 */
class DeferredTask(private val kind: Int, private val helper: MediaServiceHelper, private val status: Status?) : Runnable {
    override fun run() {
        val transport = helper.primary as ClientTransport
        val subchannel = helper.secondary as Subchannel
        subchannel.lastStatus = status
        if (subchannel.activeTransport === transport) {
            subchannel.activeTransport = null
            subchannel.state = if (status == null || status.isOk) Subchannel.State.IDLE else Subchannel.State.TRANSIENT_FAILURE
        }
    }

    override fun toString() = "DeferredTask($kind, ${Subchannel.describe(status)})"
}
