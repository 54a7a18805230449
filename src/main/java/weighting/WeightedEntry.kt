package weighting

/** A candidate: its key, its priority (lower goes first) and its weight among equals. */
class WeightedEntry(@JvmField val key: String, @JvmField val priority: Int, @JvmField val weight: Int) {
    override fun toString() = "WeightedEntry($key, $priority, $weight)"
}
