package B6

/** Playback speed control of a player that may not support changing it. */
interface a_2 {
    /** The current speed, 1 for normal. */
    fun u(): Float

    /** Whether the speed can be set to the value. */
    fun j(speed: Float): Boolean

    /** Sets the speed; true when it changed. */
    fun e(speed: Float): Boolean

    /** The current pitch shift. */
    fun r(): Float
}
