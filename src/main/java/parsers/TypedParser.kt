package parsers

import androidx.media3.extractor.text.pgs.PgsParser
import subtitle.CueParser

/** Bitmap subtitle parser picked by [type]; type 1 is PGS (Blu-ray presentation graphics), the only one in use. */
class TypedParser(type: Int) : CueParser(
    when (type) {
        1 -> PgsParser()
        else -> throw IllegalArgumentException("Unknown subtitle type: $type")
    }
)
