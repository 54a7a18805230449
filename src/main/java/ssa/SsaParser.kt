package ssa

import subtitle.CueParser

/** SSA/ASS subtitles; the format's header (styles, play size) comes in [initData]. */
class SsaParser(initData: List<ByteArray>) : CueParser(androidx.media3.extractor.text.ssa.SsaParser(initData))
