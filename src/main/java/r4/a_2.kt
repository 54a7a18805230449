package r4

/** Whether the player's audio offload is on: [c] is set by the offload-state callback. */
class a_2 {
    @JvmField
    @Volatile
    var c: Boolean = false
}
