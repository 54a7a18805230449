package md

/** Tests an error: true when the stream should complete instead of failing. */
fun interface e_2 {
    fun test(t: Throwable): Boolean
}
