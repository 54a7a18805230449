package Z6

/** Connectivity results of a measurement: the items (each with its value b) and the entity id h. */
class V_2(@JvmField val g: List<Item>, @JvmField val h: String?) {
    class Item(@JvmField val b: Any?)
}
