package Z6

/** Reads the columns of one stored measurement row by index; null for a missing value. */
interface Z2 {
    fun a(i: Int): Boolean?
    fun b(i: Int): Boolean?
    fun e(i: Int): Boolean?
    fun f(i: Int): Boolean?
    fun l(i: Int): Boolean?
    fun g(i: Int): Int?
    fun i(i: Int): Int?
    fun q(i: Int): Int?
    fun s(i: Int): Int?
    fun c(i: Int): String?
    fun d(i: Int): String?
    fun h(i: Int): String?
    fun o(i: Int): String?
    fun a(): Int?
    fun b(): Int?
    fun c(): String?
    fun isEmpty(): Boolean
}
