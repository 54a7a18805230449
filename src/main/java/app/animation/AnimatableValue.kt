package app.animation

/** An animated property: its keyframes, and whether it never changes. */
interface AnimatableValue {
    fun getKeyframes(): List<*>
    fun isStatic(): Boolean
}
