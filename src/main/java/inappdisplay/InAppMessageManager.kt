package inappdisplay

import android.app.Activity
import android.graphics.Rect
import inappviews.InAppMessageView

/** Knows the in-app message on screen ([current]; one at a time). */
class InAppMessageManager {
    @Volatile
    @JvmField
    var current: InAppMessageView? = null

    companion object {
        /** The system bars' insets of [activity]'s window (all 0 before it is attached). */
        @JvmStatic
        fun getInsets(activity: Activity): Rect {
            @Suppress("DEPRECATION")
            val insets = activity.window?.decorView?.rootWindowInsets ?: return Rect()
            @Suppress("DEPRECATION")
            return Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        }
    }
}

/** The display side: which message is shown, and who hears that one finished sliding in. */
class DisplayController(@JvmField val manager: InAppMessageManager, @JvmField val listener: ShownListener?)

fun interface ShownListener {
    fun onShown()
}
