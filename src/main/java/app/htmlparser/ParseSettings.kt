package app.htmlparser

import java.util.Locale

/** How tag names are normalised: HTML folds them to lower case. */
class ParseSettings(private val preserveTagCase: Boolean) {
    fun normalizeTag(name: String): String = if (preserveTagCase) name.trim() else name.trim().lowercase(Locale.ROOT)

    companion object {
        @JvmField
        val DEFAULT = ParseSettings(false)
    }
}
