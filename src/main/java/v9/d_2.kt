/*
 * Adapts the generic TtmlTree walk to this node type and o9.a_2: newBuilder supplies a fresh
 * o9.a_2 and textOf hands back its text as an editable SpannableStringBuilder. The four one-letter
 * methods add no logic of their own; each passes its arguments straight to one inherited tree
 * walk.
 */
package v9

import android.text.SpannableStringBuilder
import java.util.TreeMap
import java.util.TreeSet
import ttml.TtmlTree

/** A TTML node of the ExoPlayer 2 subtitle stack; [h] is its region id. */
class d_2(
    tag: String?, text: String?, startTimeUs: Long, endTimeUs: Long,
    styleIds: Array<String>, @JvmField val h: String, imageId: String?,
) : TtmlTree<d_2, o9.a_2>(tag, text, startTimeUs, endTimeUs, styleIds, h, imageId) {
    override fun newBuilder() = o9.a_2()
    override fun textOf(builder: o9.a_2): SpannableStringBuilder {
        // Any other text, or null (which becomes empty), is replaced by a SpannableStringBuilder
        // copy. The cast below therefore cannot fail, and later edits change the builder's own
        // text.
        if (builder.text !is SpannableStringBuilder) builder.text = SpannableStringBuilder(builder.text ?: "")
        return builder.text as SpannableStringBuilder
    }

    /**
     * d, g, i and h pass their arguments unchanged, in the same order, to collectEventTimes,
     * collectImages, collectText and applyStyles.
     */
    fun d(out: TreeSet<Long>, descendsPNode: Boolean) = collectEventTimes(out, descendsPNode)
    fun g(timeUs: Long, region: String, out: MutableList<android.util.Pair<String, String>>) = collectImages(timeUs, region, out)
    fun i(timeUs: Long, descendsPNode: Boolean, region: String, out: TreeMap<String, o9.a_2>) =
        collectText(timeUs, descendsPNode, region, out)
    fun h(timeUs: Long, styles: Map<String, *>, regions: Map<String, e_2>, region: String, out: TreeMap<String, o9.a_2>) =
        applyStyles(timeUs, styles, regions, region, out)
}

/** A TTML region, same fields as the media3 one (H1.f_2). */
class e_2(
    @JvmField val id: String,
    @JvmField val position: Float, @JvmField val line: Float, @JvmField val lineType: Int, @JvmField val lineAnchor: Int,
    @JvmField val width: Float, @JvmField val height: Float, @JvmField val textSizeType: Int, @JvmField val textSize: Float,
    @JvmField val verticalType: Int,
)

/** Marks text that a cue must not show. */
class a_2
