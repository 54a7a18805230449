package f1

/**
 * A constant-bitrate stream's layout for seeking: [e] frames (samples) per second and [j] frames
 * in all; a time maps to the frame it falls in.
 */
class q_2(@JvmField val e: Long, @JvmField val j: Long)
