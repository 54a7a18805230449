package eb

/** A message handler slot: [handler] takes the channel's messages. */
class a_2(@JvmField val handler: Any?)
