package sd

/** A message of the messaging channel: its name and its payload. */
class m(@JvmField val name: String, @JvmField val payload: Any?)
