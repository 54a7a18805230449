package common

/**
 * The companion object of a screen type: the one value its screens share, which Java callers reach
 * through the type's static `companion` field.
 */
open class ScreenCompanion
