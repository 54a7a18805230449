package app.keyframes

/** A value between two frames; static when it starts and ends the same. */
class Keyframe(@JvmField val startValue: Any?, @JvmField val endValue: Any?) {
    fun isStatic(): Boolean = startValue == endValue
}
