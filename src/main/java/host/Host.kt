package host

/** Something that hands out pooled objects to its users (see pool.Pool). */
interface Host
