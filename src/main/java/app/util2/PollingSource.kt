package app.util2

/** Reads a task back from the Bundle it was scheduled with. */
interface PollingSource {
    fun fromBundle(input: Any?): Any
}
