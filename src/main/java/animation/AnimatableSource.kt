package animation

import keyframes.KeyframeAnimation

/** An animated property given as keyframes: its animation, and whether one static frame is all. */
interface AnimatableSource {
    fun buildLoaders(): KeyframeAnimation

    fun hasSingleItem(): Boolean

    fun getList(): List<Any?>
}
