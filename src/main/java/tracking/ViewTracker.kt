package tracking

import android.os.Handler
import android.view.View
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Watches an ad view's place on screen: [bounds] holds the last measurement (in dp), [reporter]
 * hears of each change, and [handlerHolder] runs the polling.
 */
class ViewTracker(view: View, @JvmField val reporter: BoundsReporter?, @JvmField val handlerHolder: HandlerHolder) {
    @JvmField
    val viewRef = WeakReference(view)

    @JvmField
    var bounds: Bounds? = null

    @JvmField
    val density = DensityConverter(view.resources.displayMetrics.density)
}

/** The handler the tracker posts its polls to. */
class HandlerHolder(@JvmField val handler: Handler)

/** Told the new position and size (dp) of a tracked view; stays silent once [closed]. */
interface BoundsReporter {
    val closed: Boolean
    fun onBoundsChanged(left: Int, top: Int, width: Int, height: Int)
}

/** A view's position and size in dp. */
class Bounds {
    @JvmField var left = 0
    @JvmField var top = 0
    @JvmField var width = 0
    @JvmField var height = 0
}

/** Converts pixels to density-independent pixels. */
class DensityConverter(private val density: Float) {
    fun toDp(px: Int): Int = (px / density).roundToInt()

    companion object {
        /** The status bar's height in px, which window coordinates include at the top. */
        @JvmStatic
        fun getStatusBarOffset(view: View): Int {
            val resources = view.resources
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
    }
}
