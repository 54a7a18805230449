package subrip

import subtitle.CueParser

/** SubRip (.srt) subtitles. */
class SrtParser : CueParser(androidx.media3.extractor.text.subrip.SubripParser())
