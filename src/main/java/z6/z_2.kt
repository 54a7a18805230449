package z6

/** A loaded resource; [get] hands out the object it holds. */
interface z_2<T> {
    fun get(): T
}
