package Z6

/** Connectivity results of a measurement: the items, each with its value, and the entity id. */
class V_2(@JvmField val results: List<Item>, @JvmField val entityId: String?) {
    class Item(@JvmField val value: Any?)
}
