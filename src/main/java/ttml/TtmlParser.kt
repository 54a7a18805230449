package ttml

import subtitle.CueParser

/** TTML (XML timed text) subtitles. */
class TtmlParser : CueParser(androidx.media3.extractor.text.ttml.TtmlParser())
