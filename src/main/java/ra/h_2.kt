package ra

/** Scheduling hints of an upload, as bit flags (1 needs network, 2 unmetered, 4 while idle). */
class h_2(@JvmField val flags: Int) {
    fun needsNetwork(): Boolean = flags and 1 != 0
}
