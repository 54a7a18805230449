package Xd

/** An action without arguments that yields [R]. */
fun interface a_2<R> {
    fun invoke(): R
}
