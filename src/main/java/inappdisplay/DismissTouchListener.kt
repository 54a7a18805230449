package inappdisplay

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import inappviews.InAppMessageView
import kotlin.math.abs

/**
 * Lets the user swipe [view] sideways: released past a third of its width it slides out and is
 * gone, otherwise it springs back. [owner] is the message's owner, told through [DismissCallbacks]
 * when it is one.
 */
open class DismissTouchListener(protected val view: View, private val owner: Any?) : View.OnTouchListener {
    private var downX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> moveBy(event.rawX - downX)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.rawX - downX
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(dx) > view.width / 3f) {
                    view.animate().translationX(if (dx > 0) view.width.toFloat() else -view.width.toFloat()).alpha(0f)
                        .withEndAction { onDismissed() }
                } else {
                    moveBy(0f)
                }
            }
            else -> return false
        }
        return true
    }

    protected open fun moveBy(dx: Float) {
        view.translationX = dx
    }

    protected open fun onDismissed() {
        view.visibility = View.GONE
        (owner as? DismissCallbacks)?.onDismiss(view)
    }
}

/** Told a message was swiped away. */
fun interface DismissCallbacks {
    fun onDismiss(view: View)
}

/** For messages in their own narrower window: the swipe moves the window, and a dismissal removes it. */
class DragTouchListener(
    view: View,
    owner: Any?,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val message: InAppMessageView,
) : DismissTouchListener(view, owner) {
    private val startX = params.x

    override fun moveBy(dx: Float) {
        params.x = startX + dx.toInt()
        windowManager.updateViewLayout(message.view(), params)
    }

    override fun onDismissed() {
        super.onDismissed()
        windowManager.removeViewImmediate(message.view())
    }
}
