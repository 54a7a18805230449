package listeners

/** Receives the impression of a displayed in-app message. */
fun interface ImpressionListener {
    fun onImpression()
}
