/*
 * Drives ActionHandler in its measure role for one ConstraintWidgetContainer. It marks widgets
 * that need measuring, copies a Measurer's answer onto a widget, and lays out the root at a given
 * size. The root holds a fixed 100 x 50 widget and a widget whose horizontal size is
 * MATCH_CONSTRAINT. Every test gets fresh instances of all fields, so changes made in one test
 * never reach the next.
 */
package app.media.dispatch

import androidx.constraintlayout.core.widgets.ConstraintAnchor
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Kind 1: the solver's measure glue for one root container. */
class ActionHandlerConstraintMeasureTest {
    /**
     * The root starts at 400 x 300 at the origin; the layout test later resizes it.
     */
    private val root = ConstraintWidgetContainer(0, 0, 400, 300)
    private val fixed = ConstraintWidget(100, 50)
    /**
     * This widget has zero size and MATCH_CONSTRAINT horizontally, which makes it the only widget
     * that should be marked.
     */
    private val stretched = ConstraintWidget(0, 0).apply { horizontalDimensionBehaviour = DimensionBehaviour.MATCH_CONSTRAINT }
    private val handler = ActionHandler(root)

    /** Answers 120 x 40 with a baseline, and notes the behaviours it was asked with. */
    private val asked = ArrayList<DimensionBehaviour>()
    private val measurer = object : BasicMeasure.Measurer {
        override fun measure(widget: ConstraintWidget, measure: BasicMeasure.Measure) {
            asked += measure.horizontalBehavior
            measure.measuredWidth = 120
            measure.measuredHeight = 40
            measure.measuredBaseline = 30
            measure.measuredHasBaseline = true
            // The measurer asks for a solver pass only when it is measured as MATCH_CONSTRAINT.
            // That makes updateTrackState's return value show which behaviour the handler passed
            // in.
            measure.measuredNeedsSolverPass = measure.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        }

        override fun didMeasures() {}
    }

    init {
        root.add(fixed)
        root.add(stretched)
    }

    @Test
    fun onlyMatchConstraintWidgetsAreMarked() {
        // The fixed widget is skipped, and only the MATCH_CONSTRAINT widget ends up in first.
        handler.collectMarkedViews(root)
        assertEquals(listOf(stretched), handler.first)
    }

    @Test
    fun measuredSizeAndBaselineAreCopiedToTheWidget() {
        // Asked as MATCH_CONSTRAINT, the measurer requests a solver pass, so the handler returns
        // true after copying 120, 40 and baseline 30 onto the widget.
        assertTrue(handler.updateTrackState(0, stretched, measurer))
        assertEquals(listOf(120, 40, 30), listOf(stretched.width, stretched.height, stretched.baselineDistance))
        assertTrue(stretched.hasBaseline())
    }

    @Test
    fun ratioResolvedWidgetIsMeasuredAsFixed() {
        stretched.mDimensionRatio = 2f
        // Once the ratio is resolved, the widget is measured as FIXED instead. The measurer then
        // reports no solver pass, and false comes back.
        stretched.mResolvedMatchConstraintDefault[0] = ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED
        assertFalse(handler.updateTrackState(0, stretched, measurer))
        assertEquals(listOf(DimensionBehaviour.FIXED), asked)
    }

    @Test
    fun layoutRunsAtTheGivenSizeAndKeepsTheMinimum() {
        root.minWidth = 50
        fixed.connect(ConstraintAnchor.Type.RIGHT, root, ConstraintAnchor.Type.RIGHT)
        root.remove(stretched)
        // At a width of 600, the 100-wide widget anchored to the right edge ends up at x = 600 -
        // 100 = 500. The minimum width of 50 set beforehand survives the layout.
        handler.restoreLayoutState(root, 1, 600, 200)
        assertEquals(listOf(600, 200, 50), listOf(root.width, root.height, root.minWidth))
        assertEquals(500, fixed.x)
    }
}
