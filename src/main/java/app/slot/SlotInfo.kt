package app.slot

/**
 * Equality uses only slotId, because width and height are the same for every slot.
 */
class SlotInfo(@JvmField val slotId: String) {

    override fun equals(other: Any?) = this === other || other is SlotInfo && slotId == other.slotId

    // Width 320 and height 50 are fixed for every slot.
    override fun hashCode() = (50.hashCode() + 320.hashCode() * 31) * 31 + slotId.hashCode()

    override fun toString(): String {
        // Width and height are reported as constants and are not stored per instance.
        return "SlotInfo(width=320, height=50, slotId=$slotId)"
    }
}
