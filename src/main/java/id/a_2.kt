package id

/** A source that ends once, normally or with an error, and carries no values: d subscribes an observer. */
interface a_2 {
    fun d(observer: b_2)
}
