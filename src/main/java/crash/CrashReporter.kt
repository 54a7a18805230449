package crash

/** The SDK's crash reporter: a failure message becomes a non-fatal report. */
class CrashReporter(private val logger: CrashLogger = CrashLogger.getInstance()) {
    fun report(message: String) {
        logger.recordException(IllegalStateException(message))
    }
}
