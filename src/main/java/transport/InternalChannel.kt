package transport

import rpcinternal.Subchannel

/** Resolves the channel's target to addresses. */
interface NameResolver {
    fun start()
    fun shutdown()
}

/** Picks subchannels for calls; [current] is the picker state it was last given (null: none). */
class LoadBalancer {
    @Volatile
    var current: Any? = null
        private set

    fun setState(state: Any?) {
        current = state
    }
}

/** The channel's connectivity state and its changes. */
class StateManager {
    @Volatile
    var current = Subchannel.State.IDLE
        private set

    fun setState(state: Subchannel.State) {
        current = state
    }
}

/** Objects in use by calls; while one of them is, the channel must not stay idle. */
class InUseSet {
    @JvmField
    val data: MutableSet<Any?> = java.util.Collections.synchronizedSet(HashSet())
}

/**
 * A client channel to [authority]: while active it has a [nameResolver] (made by
 * [resolverFactory]); idle, it has none, and [exitIdle] makes a new one.
 */
class InternalChannel(
    @JvmField val authority: String,
    @JvmField val balancer: LoadBalancer,
    private val resolverFactory: () -> NameResolver,
) {
    @Volatile
    @JvmField
    var nameResolver: NameResolver? = null

    @JvmField val channelLogger = Subchannel.ChannelLogger(authority)
    @JvmField val stateManager = StateManager()
    @JvmField val idleSet = InUseSet()

    /** Shuts the resolver down; unless [keepBalancer], the balancer's state is dropped too. */
    fun disposeResolver(keepBalancer: Boolean) {
        nameResolver?.shutdown()
        nameResolver = null
        if (!keepBalancer) balancer.setState(null)
    }

    /** Leaves IDLE: a new resolver is started and the channel connects. */
    fun exitIdle() {
        if (nameResolver != null) return
        nameResolver = resolverFactory().also { it.start() }
        channelLogger.log(2, "Exiting idle mode")
        stateManager.setState(Subchannel.State.CONNECTING)
    }
}
