package app.beldanex.handlers

import android.view.View

/**
 * Pads a view by the window insets last stored, on top of the padding it was laid out with, so
 * applying new insets replaces the old ones rather than adding up.
 */
class InsetsPaddingHelper(private val view: View) {
    private val baseLeft = view.paddingLeft
    private val baseTop = view.paddingTop
    private val baseRight = view.paddingRight

    @JvmField
    var leftInset = 0
    @JvmField
    var topInset = 0
    @JvmField
    var rightInset = 0

    fun applyInsets() {
        view.setPadding(baseLeft + leftInset, baseTop + topInset, baseRight + rightInset, view.paddingBottom)
    }
}
