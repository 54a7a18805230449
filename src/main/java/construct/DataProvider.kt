package construct

/** Makes new instances of one type (a JSON object's target type) on each call. */
fun interface DataProvider {
    fun construct(): Any
}
