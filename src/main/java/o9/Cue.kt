package o9

import android.graphics.Bitmap
import android.text.Layout

/** A subtitle cue of the ExoPlayer 2 stack. */
class b_2(
    @JvmField val text: CharSequence?,
    @JvmField val textAlignment: Layout.Alignment?,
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

/** Builds a [b_2]: text (a), line (d), line type (e), line anchor (f), position (g), text size type (i), text size (j), size (k), vertical type (o). */
class a_2 {
    @JvmField var a: CharSequence? = null
    @JvmField var d: Float = -3.4028235E38f
    @JvmField var e: Int = Int.MIN_VALUE
    @JvmField var f: Int = Int.MIN_VALUE
    @JvmField var g: Float = -3.4028235E38f
    @JvmField var i: Int = Int.MIN_VALUE
    @JvmField var j: Float = -3.4028235E38f
    @JvmField var k: Float = -3.4028235E38f
    @JvmField var o: Int = Int.MIN_VALUE

    fun a(): b_2 = b_2(a, null, null, d, e, f, g, Int.MIN_VALUE, i, j, k, -3.4028235E38f, false, -16777216, o, 0f)
}

/** A subtitle of the ExoPlayer 2 stack: cues that change at sorted event times. */
interface d_2 {
    fun getCues(timeUs: Long): List<*>
    fun getEventTime(index: Int): Long
    fun getEventTimeCount(): Int
    fun getNextEventTimeIndex(timeUs: Long): Int
}
