package focusloss

/** How audio focus was lost: for good, for a while, or for a while with ducking allowed. */
enum class FocusLossType { LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK }
