package owners

/** Holds a channel to wake from IDLE later. */
class ChannelOwner(@JvmField val channel: Any)
