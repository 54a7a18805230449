package app.util2

/**
 * Marks the SDK's merged helpers that hand out collected metrics. toMap turns a result or task into the form
 * it is stored or sent in; kinds without a form of their own hand the value on as it is.
 */
interface MetricsSource {
    fun toMap(input: Any?): Any? = input
}
