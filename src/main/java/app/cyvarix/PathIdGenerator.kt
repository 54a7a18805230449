package app.cyvarix

import android.view.View
import java.security.MessageDigest

/** A stable id for the path from the activity to a clicked view and its text. */
object PathIdGenerator {

    /** SHA-256 of the class names from the top of the hierarchy down to view, plus its text. */
    @JvmStatic
    fun getPathId(view: View, text: String): String? {
        val path = StringBuilder()
        var current: Any? = view
        var depth = 0
        while (current is View && depth < MAX_DEPTH) {
            path.insert(0, current.javaClass.simpleName + "/")
            current = current.parent
            depth++
        }
        if (path.isEmpty()) return null
        path.append(text)
        val digest = MessageDigest.getInstance("SHA-256").digest(path.toString().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    private const val MAX_DEPTH = 25
}
