package channel

import rpc.Status

/** Listens to a channel's delayed transport: its shutdown, whether it is in use, its termination. */
interface Checker {
    fun checkChannelShutdown(status: Status)

    fun setMuted(mute: Boolean)

    fun shutdown()
}
