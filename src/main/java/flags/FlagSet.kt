package flags

/** Three switches that modifiers turn on. */
class FlagSet {
    var primary = false
    var secondary = false
    var tertiary = false
}
