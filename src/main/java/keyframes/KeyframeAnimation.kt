package keyframes

import values.App

/** An animation over a property's keyframes. */
abstract class KeyframeAnimation(@JvmField val keyframes: List<App>)

/** A property that never changes: one static keyframe; kind says which value type it animates. */
class SingleValueAnimation(keyframes: List<App>, @JvmField val kind: Int) : KeyframeAnimation(keyframes)

/** A property that moves through several keyframes. */
class MultiValueAnimation(keyframes: List<App>) : KeyframeAnimation(keyframes)
