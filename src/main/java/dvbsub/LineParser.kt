package dvbsub

import subtitle.CueParser

/** DVB bitmap subtitles; [initData] holds the composition and ancillary page ids. */
class LineParser(initData: List<ByteArray>) : CueParser(androidx.media3.extractor.text.dvb.DvbParser(initData))
