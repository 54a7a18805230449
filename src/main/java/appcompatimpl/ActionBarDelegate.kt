package appcompatimpl

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.view.ActionMode
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener

/** The action-mode state of an activity's compat delegate: the mode, its bar and popup. */
class ActionBarDelegate(
    @JvmField val window: Window,
    @JvmField val subDecor: ViewGroup,
    @JvmField val appCompatCallback: AppCompatCallback?,
) {
    @JvmField var actionMode: ActionMode? = null
    @JvmField var actionModeView: View? = null
    @JvmField var actionModePopup: PopupWindow? = null
    @JvmField var fadeAnimation: ViewPropertyAnimatorCompat? = null

    @JvmField
    val showActionModePopup = Runnable {
        actionModePopup?.showAtLocation(actionModeView, android.view.Gravity.TOP or android.view.Gravity.FILL_HORIZONTAL, 0, 0)
    }

    /** Back gestures end the action mode only while one is shown. */
    var backClosesActionMode: Boolean = false
        private set

    fun updateBackCallbackState() {
        backClosesActionMode = actionMode != null
    }
}

/** Listens to the fade of the action-mode bar; kind 2 hides the bar once the fade has ended. */
class AnimatorListener(@JvmField val owner: Any?, @JvmField val kind: Int) : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(view: View) {
        view.alpha = 1f
        if (kind == 2) view.visibility = View.GONE
    }

    override fun onAnimationCancel(view: View) {
        view.alpha = 1f
    }
}
