package app.ui.layout

import android.content.res.Resources

/** The gap between neighbouring cells of a list, from a dimension resource id. */
class SpanCalculator(private val spacingDimen: Int) {
    fun spacing(resources: Resources): Int = resources.getDimensionPixelSize(spacingDimen)
}
