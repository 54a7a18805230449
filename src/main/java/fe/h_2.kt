package fe

/** A lazily walked sequence of values. */
interface h_2 : Sequence<Any?>
