package M6

/** Told when its lifecycle starts. */
interface e_2 {
    fun onStart()
}
