package X2

/** A source of measurement values. */
interface a_2
