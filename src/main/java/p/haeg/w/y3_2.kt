package p.haeg.w

/** Holder of the state-handler contract. */
object y3_2 {
    /** Told when a screened ad changes state. */
    interface a_2 {
        fun a(state: s_2)
    }
}
