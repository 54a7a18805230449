package o9

import android.graphics.Bitmap
import android.graphics.Color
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

/** Builds a [b_2] from its text, line, line type and anchor, position, text size type and size, size and vertical type. */
class a_2 {
    @JvmField var text: CharSequence? = null
    @JvmField var line: Float = -3.4028235E38f
    @JvmField var lineType: Int = Int.MIN_VALUE
    @JvmField var lineAnchor: Int = Int.MIN_VALUE
    @JvmField var position: Float = -3.4028235E38f
    @JvmField var textSizeType: Int = Int.MIN_VALUE
    @JvmField var textSize: Float = -3.4028235E38f
    @JvmField var size: Float = -3.4028235E38f
    @JvmField var verticalType: Int = Int.MIN_VALUE

    fun build(): b_2 = b_2(text, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize, size, -3.4028235E38f, false, Color.BLACK, verticalType, 0f)
}

/** A subtitle of the ExoPlayer 2 stack: cues that change at sorted event times. */
interface d_2 {
    fun getCues(timeUs: Long): List<*>
    fun getEventTime(index: Int): Long
    fun getEventTimeCount(): Int
    fun getNextEventTimeIndex(timeUs: Long): Int
}
