/*
 * Wraps androidx's view and insets calls so app code passes its own WindowInsetsCompat. Each call
 * unwraps insets.insets, hands it to the androidx call and wraps the result in a new wrapper.
 * replaceSystemWindowInsets likewise returns a fresh wrapper over the replaced insets and leaves
 * this one as it was.
 */
package viewcompat

import android.view.View
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewCompat as CoreViewCompat
import androidx.core.view.WindowInsetsCompat as CoreInsets

/** Window insets as the app's helpers see them, on top of androidx's. */
class WindowInsetsCompat(@JvmField val insets: CoreInsets) {
    @JvmField val impl = Impl()

    inner class Impl {
        fun isConsumed(): Boolean = insets.isConsumed
    }

    /**
     * These read the system-window insets, in pixels, through the deprecated androidx accessors.
     */
    @Suppress("DEPRECATION") fun leftInset(): Int = insets.systemWindowInsetLeft
    @Suppress("DEPRECATION") fun topInset(): Int = insets.systemWindowInsetTop
    @Suppress("DEPRECATION") fun rightInset(): Int = insets.systemWindowInsetRight
    @Suppress("DEPRECATION") fun bottomInset(): Int = insets.systemWindowInsetBottom

    @Suppress("DEPRECATION")
    fun replaceSystemWindowInsets(left: Int, top: Int, right: Int, bottom: Int): WindowInsetsCompat =
        WindowInsetsCompat(insets.replaceSystemWindowInsets(left, top, right, bottom))
}

/** Called when insets reach a view; other kinds of transfer report a changed count. */
interface TransferCallback {
    fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat
    fun onCountChanged(count: Int)
}

object ViewCompat {
    /**
     * requireNotNull turns a null view into an IllegalArgumentException here instead of passing
     * null on to androidx.
     */
    @JvmStatic
    fun animate(view: View?): ViewPropertyAnimatorCompat = CoreViewCompat.animate(requireNotNull(view))

    @JvmStatic
    fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        WindowInsetsCompat(CoreViewCompat.onApplyWindowInsets(view, insets.insets))

    @JvmStatic
    fun dispatchApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        WindowInsetsCompat(CoreViewCompat.dispatchApplyWindowInsets(view, insets.insets))
}

object ViewGroupCompat {
    @JvmStatic
    fun requestApplyInsets(view: View?) {
        // A null view is silently ignored, unlike animate, which throws.
        if (view != null) CoreViewCompat.requestApplyInsets(view)
    }
}
