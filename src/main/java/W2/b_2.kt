package W2

import android.util.Log

/** Warnings of the animation renderer, each written once. */
object b_2 {
    private val seen = HashSet<String>()

    @JvmStatic
    fun b(message: String) {
        if (synchronized(seen) { seen.add(message) }) Log.w("LOTTIE", message)
    }
}
