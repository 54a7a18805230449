package Ma

/** Shortens a stack trace before it is stored. */
interface a_2 {
    fun d(suspiciousStackTrace: Array<StackTraceElement>): Array<StackTraceElement>
}
