package completion

/** Told once a piece of work has completed. */
fun interface CompletionListener {
    fun onComplete()
}
