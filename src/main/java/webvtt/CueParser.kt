/*
 * Turns the two parts of a WebVTT cue into builder state and styled text. parseCueSettings fills a
 * CueInfoBuilder's fields, and toCueBuilder later supplies defaults for whatever is still unset.
 * parseCueText scans the payload once, character by character, keeping a list of open tags. Both
 * are lenient: unknown settings and tags are dropped instead of failing the cue.
 */
package webvtt

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.media3.common.text.Cue

/** Reads the settings line and the payload markup of a WebVTT cue. */
object CueParser {
    /** Applies "name:value" settings (line, position, size, align, vertical) to [builder]; unknown or bad ones are skipped. */
    @JvmStatic
    fun parseCueSettings(settings: String, builder: CueInfoBuilder) {
        // Tokens are split on runs of whitespace. An empty settings string gives one empty token,
        // which the colon check below skips.
        for (setting in settings.trim().split(Regex("\\s+"))) {
            val colon = setting.indexOf(':')
            // A token with no colon, or one that starts with a colon, has no name and is skipped.
            if (colon <= 0) continue
            val name = setting.substring(0, colon)
            val value = setting.substring(colon + 1)
            try {
                // Unknown names match no branch and change nothing. An align or vertical value
                // that is not recognised still resets that field, to center or unset.
                when (name) {
                    "line" -> {
                        val parts = value.split(',', limit = 2)
                        if (parts[0].endsWith("%")) {
                            builder.line = percent(parts[0])
                            builder.lineType = Cue.LINE_TYPE_FRACTION
                        } else {
                            // A value such as "2.5" fails toInt and throws before anything is
                            // assigned, so line and lineType keep their earlier values.
                            builder.line = parts[0].toInt().toFloat()
                            builder.lineType = Cue.LINE_TYPE_NUMBER
                        }
                        if (parts.size > 1) builder.lineAnchor = anchor(parts[1])
                    }
                    "position" -> {
                        val parts = value.split(',', limit = 2)
                        // For example, "position:30%,line-left" gives 0.3 with a start anchor.
                        // "position:30" throws in percent and leaves the earlier position.
                        builder.position = percent(parts[0])
                        if (parts.size > 1) builder.positionAnchor = anchor(parts[1])
                    }
                    "size" -> builder.size = percent(value)
                    "align" -> builder.textAlignment = when (value) {
                        "start" -> CueInfoBuilder.ALIGN_START
                        "left" -> CueInfoBuilder.ALIGN_LEFT
                        "end" -> CueInfoBuilder.ALIGN_END
                        "right" -> CueInfoBuilder.ALIGN_RIGHT
                        else -> CueInfoBuilder.ALIGN_CENTER
                    }
                    "vertical" -> builder.verticalType = when (value) {
                        "rl" -> Cue.VERTICAL_TYPE_RL
                        "lr" -> Cue.VERTICAL_TYPE_LR
                        else -> Cue.TYPE_UNSET
                    }
                }
            } catch (e: NumberFormatException) {
                // A malformed value leaves that setting at its default.
            }
        }
    }

    /** The payload with its tags removed and entities decoded; b, i and u become bold, italic and underline spans. */
    @JvmStatic
    fun parseCueText(id: String?, markup: String, styles: List<Any>): SpannedString {
        val out = SpannableStringBuilder()
        // Each entry is a tag name with the output offset where its text began. Closing tags
        // search from the end, so nested tags with the same name close innermost first.
        val open = ArrayList<Pair<String, Int>>()
        var i = 0
        while (i < markup.length) {
            val c = markup[i]
            if (c == '<') {
                val end = markup.indexOf('>', i + 1)
                // A '<' with no later '>' ends parsing, and the rest of the markup from that '<'
                // on is dropped.
                if (end < 0) break
                val tag = markup.substring(i + 1, end).trim()
                if (tag.startsWith("/")) {
                    val name = tag.substring(1).trim()
                    // A closing tag with no matching open tag is ignored. Tags opened after the
                    // matched one stay open.
                    val at = open.indexOfLast { it.first == name }
                    if (at >= 0) {
                        // For example, "<b>hi</b>" opens b at offset 0 and sets a bold span over
                        // 0..2 at the close. A tag without a span, such as "v", is only removed
                        // from the list.
                        span(name)?.let { out.setSpan(it, open[at].second, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                        open.removeAt(at)
                    }
                } else if (!tag.first().isDigit()) {
                    // Timestamp tags (<00:01.000>) carry no text; every other tag opens a span.
                    open.add(tag.split('.', ' ', limit = 2)[0] to out.length)
                }
                i = end + 1
            } else if (c == '&') {
                val end = markup.indexOf(';', i + 1)
                // An entity is decoded only when a ';' follows and the name between is in
                // ENTITIES. So "&amp;" gives '&', while "&copy;" or a lone '&' stays literal, and
                // scanning resumes just after the '&'.
                val entity = if (end > 0) ENTITIES[markup.substring(i + 1, end)] else null
                if (entity != null) {
                    out.append(entity)
                    i = end + 1
                } else {
                    out.append(c)
                    i++
                }
            } else {
                out.append(c)
                i++
            }
        }
        // Tags still open at the end get no span. The builder is copied into an immutable
        // SpannedString.
        return SpannedString(out)
    }

    private val ENTITIES = mapOf("amp" to '&', "lt" to '<', "gt" to '>', "nbsp" to '\u00A0', "lrm" to '\u200E', "rlm" to '\u200F')

    private fun span(tag: String): Any? = when (tag) {
        "b" -> StyleSpan(Typeface.BOLD)
        "i" -> StyleSpan(Typeface.ITALIC)
        "u" -> UnderlineSpan()
        else -> null
    }

    private fun percent(value: String): Float {
        // For example, "25%" gives 0.25. A value without '%', or one like "abc%", throws
        // NumberFormatException, which parseCueSettings catches.
        if (!value.endsWith("%")) throw NumberFormatException(value)
        return value.dropLast(1).toFloat() / 100f
    }

    /**
     * Unrecognised keywords give TYPE_UNSET, which toCueBuilder later replaces with a default
     * anchor.
     */
    private fun anchor(value: String): Int = when (value) {
        "start", "line-left" -> Cue.ANCHOR_TYPE_START
        "center", "middle" -> Cue.ANCHOR_TYPE_MIDDLE
        "end", "line-right" -> Cue.ANCHOR_TYPE_END
        else -> Cue.TYPE_UNSET
    }
}
