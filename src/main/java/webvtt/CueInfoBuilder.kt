package webvtt

import androidx.media3.common.text.Cue

/** A WebVTT cue's text and its settings (line, position, size, align, vertical) before it is built into a [Cue]. */
class CueInfoBuilder {
    @JvmField var text: CharSequence? = null
    @JvmField var textAlignment = ALIGN_CENTER
    @JvmField var line = Cue.DIMEN_UNSET
    @JvmField var lineType = Cue.LINE_TYPE_NUMBER
    @JvmField var lineAnchor = Cue.TYPE_UNSET
    @JvmField var position = Cue.DIMEN_UNSET
    @JvmField var positionAnchor = Cue.TYPE_UNSET
    @JvmField var size = 1.0f
    @JvmField var verticalType = Cue.TYPE_UNSET

    /** The cue as WebVTT renders it: an unset line is the last line, an unset position follows the alignment. */
    fun toCueBuilder(): Cue.Builder {
        val pos = if (position != Cue.DIMEN_UNSET) position else when (textAlignment) {
            ALIGN_LEFT, ALIGN_START -> 0f
            ALIGN_RIGHT, ALIGN_END -> 1f
            else -> 0.5f
        }
        val posAnchor = if (positionAnchor != Cue.TYPE_UNSET) positionAnchor else when (textAlignment) {
            ALIGN_LEFT, ALIGN_START -> Cue.ANCHOR_TYPE_START
            ALIGN_RIGHT, ALIGN_END -> Cue.ANCHOR_TYPE_END
            else -> Cue.ANCHOR_TYPE_MIDDLE
        }
        // The size may not reach past the edge the anchor grows towards.
        val maxSize = when (posAnchor) {
            Cue.ANCHOR_TYPE_START -> 1f - pos
            Cue.ANCHOR_TYPE_END -> pos
            else -> if (pos <= 0.5f) pos * 2 else (1f - pos) * 2
        }
        val builder = Cue.Builder()
            .setTextAlignment(
                when (textAlignment) {
                    ALIGN_START, ALIGN_LEFT -> android.text.Layout.Alignment.ALIGN_NORMAL
                    ALIGN_END, ALIGN_RIGHT -> android.text.Layout.Alignment.ALIGN_OPPOSITE
                    else -> android.text.Layout.Alignment.ALIGN_CENTER
                }
            )
            .setLine(if (line != Cue.DIMEN_UNSET) line else if (lineType == Cue.LINE_TYPE_FRACTION) 1f else -1f, lineType)
            .setLineAnchor(if (lineAnchor != Cue.TYPE_UNSET) lineAnchor else Cue.ANCHOR_TYPE_START)
            .setPosition(pos)
            .setPositionAnchor(posAnchor)
            .setSize(minOf(size, maxSize))
            .setVerticalType(verticalType)
        text?.let { builder.setText(it) }
        return builder
    }

    companion object {
        const val ALIGN_START = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_END = 3
        const val ALIGN_LEFT = 4
        const val ALIGN_RIGHT = 5
    }
}
