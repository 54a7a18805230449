package animation

/** The animation of a Lottie shape's path over its keyframes: the Lottie library's class. */
typealias ShapeKeyframeAnimation = com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
