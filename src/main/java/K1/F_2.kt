package K1

/** The callback of a database open helper configuration (create and upgrade steps of its owner). */
interface F_2
