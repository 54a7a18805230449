package focusloss

/** How audio focus was lost: for good, for a while, or for a while with ducking allowed. */
enum class FocusLossType {
    LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK;

    /** The same kinds under the names the focus listener uses. */
    companion object {
        val PERMANENT get() = LOSS
        val SHORT get() = LOSS_TRANSIENT
        val SHORT_CAN_DUCK get() = LOSS_TRANSIENT_CAN_DUCK
    }
}
