package viewcompat

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat as CoreInsets
import androidx.core.view.WindowInsetsControllerCompat

/** Shows the soft keyboard for [view] through its window's insets controller. */
class KeyboardController(window: Window, view: View) {
    @JvmField
    val impl = Impl(WindowCompat.getInsetsController(window, view))

    class Impl(private val controller: WindowInsetsControllerCompat) {
        fun show() = controller.show(CoreInsets.Type.ime())
    }
}

object ViewHelper {
    /** The keyboard controller of the activity window showing [view]; null outside an activity. */
    @JvmStatic
    fun getKeyboardController(view: View): KeyboardController? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context.window?.let { KeyboardController(it, view) }
            context = context.baseContext
        }
        return null
    }
}
