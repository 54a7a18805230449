package ttml

import android.text.SpannableStringBuilder
import android.text.Spanned
import java.util.TreeMap
import java.util.TreeSet

/**
 * A node of a TTML subtitle document, shared by the app's two subtitle stacks ([B] is the cue
 * builder type of each). Times are microseconds; -1 means unset.
 */
abstract class TtmlTree<N : TtmlTree<N, B>, B>(
    @JvmField val tag: String?,
    @JvmField val text: String?,
    @JvmField val startTimeUs: Long,
    @JvmField val endTimeUs: Long,
    @JvmField val styleIds: Array<String>,
    @JvmField val regionId: String,
    @JvmField val imageId: String?,
) {
    @JvmField val children = ArrayList<N>()
    private val spanStarts = HashMap<String, Int>()
    private val spanEnds = HashMap<String, Int>()

    protected abstract fun newBuilder(): B
    protected abstract fun textOf(builder: B): SpannableStringBuilder

    val isTextNode: Boolean
        get() = tag == null

    fun addChild(child: N) {
        children += child
    }

    fun isActive(timeUs: Long): Boolean =
        (startTimeUs == -1L && endTimeUs == -1L) ||
            (startTimeUs <= timeUs && endTimeUs == -1L) ||
            (startTimeUs == -1L && timeUs < endTimeUs) ||
            (startTimeUs <= timeUs && timeUs < endTimeUs)

    /** Collects every start and end time below this node (text and "p" descendants only). */
    fun collectEventTimes(out: TreeSet<Long>, descendsPNode: Boolean) {
        val isP = tag == "p"
        val isDiv = tag == "div"
        if (descendsPNode || isP || (isDiv && imageId != null)) {
            if (startTimeUs != -1L) out.add(startTimeUs)
            if (endTimeUs != -1L) out.add(endTimeUs)
        }
        for (child in children) child.collectEventTimes(out, descendsPNode || isP)
    }

    /** Adds (region, image id) for every active image node. */
    fun collectImages(timeUs: Long, inheritedRegion: String, out: MutableList<android.util.Pair<String, String>>) {
        val region = if (regionId.isEmpty()) inheritedRegion else regionId
        if (isActive(timeUs) && tag == "div" && imageId != null) {
            out.add(android.util.Pair(region, imageId))
            return
        }
        for (child in children) child.collectImages(timeUs, region, out)
    }

    /** Appends the active text of this subtree to its region's cue builder. */
    fun collectText(timeUs: Long, descendsPNode: Boolean, inheritedRegion: String, out: TreeMap<String, B>) {
        if (!isActive(timeUs)) return
        val region = if (regionId.isEmpty()) inheritedRegion else regionId
        // A region gets a cue builder only once text reaches it, so empty regions give no cue.
        fun text(): SpannableStringBuilder = textOf(out.getOrPut(region) { newBuilder() })
        when {
            isTextNode && descendsPNode -> text().append(text ?: "")
            tag == "br" && descendsPNode -> text().append('\n')
            else -> {
                spanStarts[region] = out[region]?.let { textOf(it).length } ?: 0
                val isP = tag == "p"
                for (child in children) child.collectText(timeUs, descendsPNode || isP, region, out)
                val builder = out[region] ?: return
                val sb = textOf(builder)
                if (isP && sb.isNotEmpty() && sb[sb.length - 1] != '\n') sb.append('\n')
                spanEnds[region] = sb.length
            }
        }
    }

    /**
     * Applies the styles named by each active node to the text it produced in [collectText]; a
     * style is a span object (or a list of them) in [styles].
     */
    fun applyStyles(timeUs: Long, styles: Map<String, *>, regions: Map<String, *>, inheritedRegion: String, out: TreeMap<String, B>) {
        if (!isActive(timeUs)) return
        val region = if (regionId.isEmpty()) inheritedRegion else regionId
        val start = spanStarts[region]
        val end = spanEnds[region]
        val builder = out[region]
        if (builder != null && start != null && end != null && end > start) {
            val sb = textOf(builder)
            for (id in styleIds) {
                val style = styles[id] ?: continue
                val spans = if (style is List<*>) style else listOf(style)
                for (span in spans) if (span != null) sb.setSpan(span, start, minOf(end, sb.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        for (child in children) child.applyStyles(timeUs, styles, regions, region, out)
    }
}
