package core

/** A failed step's result, holding what went wrong. */
class Failure(@JvmField val exception: Throwable)

/** One string extra of an ad request. */
data class KeyValue(val key: String, val value: String)
