package eb

/** A message handler slot: [b] holds the handler that takes the channel's messages. */
class a_2(@JvmField val b: Any?)
