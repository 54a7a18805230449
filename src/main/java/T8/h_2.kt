package T8

import L8.t_2

/** Finds positions in an Ogg stream. */
interface h_2 {
    fun startSeek(position: Long)

    /** Reads towards the target; returns the next position to read or -1 when done. */
    fun k(input: L8.h_2): Long

    fun createSeekMap_2(): t_2
}
