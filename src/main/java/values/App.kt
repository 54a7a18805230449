package values

/** One keyframe of an animated property. */
typealias App = app.keyframes.Keyframe
