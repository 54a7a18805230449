package A6

/** Pool of bitmaps that can be reused instead of allocating new ones. */
interface a_2
