package app.ui.layout

import android.content.res.Resources

/** How many cells a list shows across in one orientation: integer resources for compact tiles and for rows. */
class SizeRule(private val compactCount: Int, private val rowCount: Int) {
    fun sizeFor(resources: Resources, compact: Boolean): Int =
        resources.getInteger(if (compact) compactCount else rowCount)
}
