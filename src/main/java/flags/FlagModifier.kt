package flags

/** Turns on some flags of a set. */
interface FlagModifier {
    fun applyFlags(value: FlagSet)
}
