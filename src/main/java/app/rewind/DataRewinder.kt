package app.rewind

/** Reads its data again from the start; released when no more reads come. */
interface DataRewinder {
    fun rewindBuffer(): Any?

    fun onRelease()
}
