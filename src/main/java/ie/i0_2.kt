package ie

/** Receives an error a coroutine part could not handle itself. */
interface i0_2 {
    fun a(error: Throwable)
}
