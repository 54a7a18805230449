package sheet

import android.view.View
import androidx.customview.widget.ViewDragHelper
import app.dispatch.TypedRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Drives a bottom sheet to [proposedState] while [dragHelper] settles its [view]: one settling
 * step is posted per animation frame, never two at once ([pending]).
 */
class SheetTask(
    @JvmField val sheet: BottomSheetBehavior<*>,
    @JvmField val dragHelper: ViewDragHelper?,
    private val view: View,
) {
    @JvmField
    var pending = false

    @JvmField
    var proposedState = BottomSheetBehavior.STATE_COLLAPSED

    private val step = TypedRunnable(this, 9)

    /** Pursues [state] on the next animation frame, unless a step is already posted. */
    fun settle(state: Int) {
        proposedState = state
        if (!pending) {
            pending = true
            view.postOnAnimation(step)
        }
    }
}
