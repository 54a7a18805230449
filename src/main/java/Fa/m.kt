package Fa

import b3.g_2

/**
 * A billing outcome with where it came from: [b] is the check that decided it, [c] the query kind.
 */
class m(@JvmField val a: g_2, @JvmField val b: Int, @JvmField val c: Int)
