package app.ads.base

/** A pair of values handed to a callback that needs both (an owner and the item it acts on). */
open class ValueHolder(@JvmField val first: Any?, @JvmField val second: Any?)
