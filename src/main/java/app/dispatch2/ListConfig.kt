package app.dispatch2

import android.util.DisplayMetrics
import kotlin.math.max

/**
 * Grid columns of the lists for the current screen: one column per [COLUMN_WIDTH_DP] of width, at
 * least [MIN_COLUMNS]. Set from the screen's size when the app starts.
 */
class ListConfig {
    @Volatile
    private var columnCount = MIN_COLUMNS

    fun getColumnCount(): Int = columnCount

    fun update(metrics: DisplayMetrics) {
        val widthDp = metrics.widthPixels / metrics.density
        columnCount = max(MIN_COLUMNS, (widthDp / COLUMN_WIDTH_DP).toInt())
    }

    companion object {
        const val MIN_COLUMNS = 2
        const val COLUMN_WIDTH_DP = 160f
    }
}
