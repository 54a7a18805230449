package M6

/** A lifecycle that listeners join (v) and leave (d). */
interface d_2 {
    fun d(listener: e_2)

    fun v(listener: e_2)
}
