package Tb

/** Makes a new empty instance of a type. */
interface r_2 {
    fun construct(): Any?
}
