package observers

/** Told when the selected position of a list or pager moves. */
fun interface IndexObserver {
    fun onIndexChanged(index: Int)
}
