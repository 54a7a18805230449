package D0

import android.os.Trace

/** Trace sections around codec calls, visible in system traces. */
object a_2 {
    @JvmStatic
    fun b(sectionName: String) {
        Trace.beginSection(sectionName)
    }

    @JvmStatic
    fun s() {
        Trace.endSection()
    }
}
