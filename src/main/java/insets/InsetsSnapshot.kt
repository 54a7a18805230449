package insets

/** A view's padding, start/end rather than left/right. */
class InsetsSnapshot {
    @JvmField var start: Int = 0
    @JvmField var top: Int = 0
    @JvmField var end: Int = 0
    @JvmField var bottom: Int = 0
}
