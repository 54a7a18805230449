package tx3g

import subtitle.CueParser

/** 3GPP timed text (tx3g); [initData] holds the sample description's default style. */
class TxtParser(initData: List<ByteArray>) : CueParser(androidx.media3.extractor.text.tx3g.Tx3gParser(initData))
