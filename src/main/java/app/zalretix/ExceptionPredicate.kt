package app.zalretix

/**
 * True for errors raised inside the SDK's own code: those are kept inside the SDK so they never
 * bring the host app down.
 */
object ExceptionPredicate : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean =
        generateSequence(error) { it.cause }.take(8).any { e ->
            e is de.geo.truth.GeoTruthException ||
                e.stackTrace.any { it.className.startsWith("app.zalretix.") || it.className.startsWith("de.geo.truth.") }
        }
}
