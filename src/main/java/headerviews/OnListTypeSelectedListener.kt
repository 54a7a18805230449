package headerviews

/** Told which presentation the user picked: true = the first (grid) button, false = the second (list). */
fun interface OnListTypeSelectedListener {
    fun onListTypeSelected(first: Boolean)
}
