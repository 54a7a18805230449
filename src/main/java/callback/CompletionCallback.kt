package callback

/** Called once a media player has played to the end. */
fun interface CompletionCallback {
    fun invoke()
}
