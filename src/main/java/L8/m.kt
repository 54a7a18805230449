package L8

/** Receives the tracks and seek map that an extractor finds. */
interface m {
    fun track_2(id: Int, type: Int): w_2

    fun m(seekMap: t_2)

    fun endTracks()
}
