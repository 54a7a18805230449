package D7

/** A parsed one-DT answer: when to refresh (-1 unknown) and the id value. */
data class b_2(val refreshTime: Long, val value: String)
