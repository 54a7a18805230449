/*
 * Forces the height to the measured width times a ratio, so the children lay out in a box whose
 * shape follows the width.
 */
package com.garlano.ituner.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout whose height follows its width: height = width × ratio (1 makes it square). */
class SquareRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var ratio = 1f

    fun setRatio(ratio: Float) {
        // Setting the same ratio again does not trigger a relayout.
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A width of 300 with a ratio of 0.75 gives 225; any fraction is dropped.
        val height = (width * ratio).toInt()
        // EXACTLY overrides whatever height the parent offered, while the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
