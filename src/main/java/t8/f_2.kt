package t8

/** Where log uploads go. */
interface f_2 {
    fun send(request: a_2)
}
