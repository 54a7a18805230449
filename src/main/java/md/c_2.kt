package md

/** Told when a message of the messaging channel arrives. */
interface c_2 {
    fun d(m1: sd.m)
}
