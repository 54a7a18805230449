package Z6

/** One run of a measurement task; e() is its id. */
class z6_2(private val executionId: String) {
    fun e(): String = executionId
}
