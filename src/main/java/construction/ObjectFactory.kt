package construction

/** Makes a fresh, empty container each time it is asked. */
fun interface ObjectFactory {
    fun construct(): Any
}
