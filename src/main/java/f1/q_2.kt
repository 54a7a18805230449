package f1

/**
 * A constant-bitrate stream's layout for seeking: [sampleRate] frames (samples) per second and
 * [sampleCount] frames in all; a time maps to the frame it falls in.
 */
class q_2(@JvmField val sampleRate: Long, @JvmField val sampleCount: Long)
