package r4

/** Whether the player's audio offload is on: set by the offload-state callback. */
class a_2 {
    @JvmField
    @Volatile
    var offloadEnabled: Boolean = false
}
