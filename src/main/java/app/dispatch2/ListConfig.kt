package app.dispatch2

import android.util.DisplayMetrics
import app.ui.layout.SizeRule
import app.ui.layout.SpanCalculator
import com.tordato.beldanex.R
import kotlin.math.max

/**
 * Grid columns of the lists for the current screen: one column per [COLUMN_WIDTH_DP] of width, at
 * least [MIN_COLUMNS]. Set from the screen's size when the app starts.
 */
class ListConfig {
    @Volatile
    private var columnCount = MIN_COLUMNS

    fun getColumnCount(): Int = columnCount

    // Cells a station list shows across, as tiles or as rows, per orientation; and the gap between them.
    private val landscapeSize = SizeRule(R.integer.list_cells_landscape_tiles, R.integer.list_cells_landscape_rows)
    private val portraitSize = SizeRule(R.integer.list_cells_portrait_tiles, R.integer.list_cells_portrait_rows)
    private val cellSpacing = SpanCalculator(R.dimen.list_cell_spacing)

    /** Cells across in landscape. */
    fun getTitleStyle(): SizeRule = landscapeSize

    /** Cells across in portrait. */
    fun getSubtitleStyle(): SizeRule = portraitSize

    /** The gap between cells. */
    fun getCardStyle(): SpanCalculator = cellSpacing

    fun update(metrics: DisplayMetrics) {
        val widthDp = metrics.widthPixels / metrics.density
        columnCount = max(MIN_COLUMNS, (widthDp / COLUMN_WIDTH_DP).toInt())
    }

    companion object {
        const val MIN_COLUMNS = 2
        const val COLUMN_WIDTH_DP = 160f
    }
}
