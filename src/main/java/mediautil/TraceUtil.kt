package mediautil

import android.os.Trace

/** Named sections in system traces. */
object TraceUtil {
    @JvmStatic
    fun beginSection(name: String) = Trace.beginSection(name)

    @JvmStatic
    fun endSection() = Trace.endSection()
}
