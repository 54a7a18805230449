package C0

import android.graphics.Bitmap
import android.text.Layout

/** A subtitle cue: text or bitmap, with its placement. */
class b_2(
    @JvmField val text: CharSequence?,
    @JvmField val textAlignment: Layout.Alignment?,
    @JvmField val multiRowAlignment: Layout.Alignment?,
    @JvmField val bitmap: Bitmap?,
    @JvmField val line: Float,
    @JvmField val lineType: Int,
    @JvmField val lineAnchor: Int,
    @JvmField val position: Float,
    @JvmField val positionAnchor: Int,
    @JvmField val textSizeType: Int,
    @JvmField val textSize: Float,
    @JvmField val size: Float,
    @JvmField val bitmapHeight: Float,
    @JvmField val windowColorSet: Boolean,
    @JvmField val windowColor: Int,
    @JvmField val verticalType: Int,
    @JvmField val shearDegrees: Float,
)

/** Builds a [b_2]: text (a), line (e), line type (f), line anchor (g), position (h), text size type (j), text size (k), size (l), vertical type (p). */
class a_2 {
    @JvmField var a: CharSequence? = null
    @JvmField var e: Float = -3.4028235E38f
    @JvmField var f: Int = Int.MIN_VALUE
    @JvmField var g: Int = Int.MIN_VALUE
    @JvmField var h: Float = -3.4028235E38f
    @JvmField var j: Int = Int.MIN_VALUE
    @JvmField var k: Float = -3.4028235E38f
    @JvmField var l: Float = -3.4028235E38f
    @JvmField var p: Int = Int.MIN_VALUE

    fun a(): b_2 = b_2(a, null, null, null, e, f, g, h, Int.MIN_VALUE, j, k, l, -3.4028235E38f, false, -16777216, p, 0f)
}
