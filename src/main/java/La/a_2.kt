package La

/**
 * Session limits of the crash reporter ([maxCustomExceptionEvents]), and the middle-out trimming
 * of over-long stack traces that keeps at most [maxFrames] frames.
 */
class a_2(@JvmField val maxCustomExceptionEvents: Int) : Ma.a_2 {
    /** The most frames a trimmed trace keeps. */
    @JvmField
    var maxFrames: Int = 0

    constructor() : this(0)

    /** Keeps the first and last frames (half of [maxFrames] each) and drops the middle. */
    override fun d(suspiciousStackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (suspiciousStackTrace.size <= maxFrames) {
            return suspiciousStackTrace
        }
        val head = maxFrames / 2
        val tail = maxFrames - head
        return suspiciousStackTrace.copyOfRange(0, head) +
            suspiciousStackTrace.copyOfRange(suspiciousStackTrace.size - tail, suspiciousStackTrace.size)
    }
}
