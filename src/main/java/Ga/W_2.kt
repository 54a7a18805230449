package Ga

/** One stack frame of a crash report. */
data class W_2(
    @JvmField val pc: Long,
    @JvmField val symbol: String,
    @JvmField val file: String?,
    @JvmField val offset: Long,
    @JvmField val importance: Int,
)
