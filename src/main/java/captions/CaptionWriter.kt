package captions

import mediaformat.FormatBuilder
import output.TrackOutput

object CaptionWriter {
    /** Hands the built format to the track. */
    @JvmStatic
    fun applyFormat(builder: FormatBuilder, output: TrackOutput) {
        output.format(builder.build())
    }
}
