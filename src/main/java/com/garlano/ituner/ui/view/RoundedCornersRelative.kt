/*
 * Clips the layout's children to a rounded rectangle by tracing the view's bounds with a fixed
 * corner radius and clipping its drawing to that outline.
 */
package com.garlano.ituner.ui.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

/** A RelativeLayout whose content is clipped to rounded corners (a cover's frame). */
class RoundedCornersRelative(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * The radius is converted to pixels once, at construction; for example, a density of 3 gives
     * 24 px.
     */
    private val radius = CORNER_RADIUS_DP * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without this the outline only shapes the shadow, and the children would still draw into
        // the corners.
        clipToOutline = true
    }

    private companion object {
        const val CORNER_RADIUS_DP = 8f
    }
}
