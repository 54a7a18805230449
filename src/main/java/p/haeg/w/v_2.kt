package p.haeg.w

/** Default state handler: keeps the latest state of the screened ad. */
object v_2 {
    @Volatile
    var current: s_2 = s_2.CREATED
        private set

    @JvmStatic
    fun a(state: s_2) {
        current = state
    }
}
