package state

/** A list item's counter and its on/off flag. */
class ItemState(@JvmField val count: Int, @JvmField val flag: Boolean)
