package captions

import C0.b_2

/** One WebVTT cue with the time span in which it shows. */
class CueEntry(@JvmField val cue: b_2, @JvmField val startTimeUs: Long, @JvmField val endTimeUs: Long)
