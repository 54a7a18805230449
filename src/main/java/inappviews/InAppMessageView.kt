package inappviews

import android.view.View

/** How a message's window is laid out: size, window flags, gravity and whether it slides in. */
class DisplayLayout(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val flags: Int,
    @JvmField val gravity: Int,
    @JvmField val animate: Boolean,
)

/** An in-app message's root view and its window layout. */
open class InAppMessageView(private val root: View, private val layout: DisplayLayout) {
    fun displayLayout(): DisplayLayout = layout

    fun view(): View = root
}

/** A message the user can swipe away; [touchView] is the part that takes the touches. */
class DismissibleInAppMessage(root: View, layout: DisplayLayout, private val touchTarget: View) :
    InAppMessageView(root, layout) {
    fun touchView(): View = touchTarget
}
