package errors

/** Lets a loader rethrow a fatal error it has seen. */
interface ErrorThrower {
    fun maybeThrowError()
}
