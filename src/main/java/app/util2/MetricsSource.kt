package app.util2

/** Turns a result or task into the form it is stored or sent in. */
interface MetricsSource {
    fun toMap(input: Any?): Any?
}
