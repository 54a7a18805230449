package wrappers

/** A loaded row handed on together with the kind of thing it is (15: a station of the catalogue). */
class Box(@JvmField val value: Any, @JvmField val kind: Int)
