package id

/** Takes one value (a Java-style consumer). */
fun interface f_2 {
    fun accept(o: Any?)
}
