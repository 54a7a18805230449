package app.deps

/** A provided type as the graph keys it: a set-valued (deferred) provider is kept apart from a single one. */
data class ProvidedKey(val type: Any, val deferred: Boolean)
