package gestures

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

import app.favorites.FavoriteViewHolder

/**
 * Touch listener of a list row's part; the kind says what touching it does. Kind 8 is the drag
 * handle of a favourites row: a finger going down on it starts dragging the row at once, without
 * the long press a drag otherwise needs.
 */
class TouchListenerFactory(private val holder: Any, private val kind: Int) : View.OnTouchListener {

    init {
        require(kind == DRAG_HANDLE) { "unknown kind $kind" }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val row = holder as FavoriteViewHolder
            row.userActions.startDrag(row)
        }
        // Not consumed: the list's touch helper follows the rest of the gesture.
        return false
    }

    private companion object {
        const val DRAG_HANDLE = 8
    }
}
