package id

/** A reactive source: d subscribes an observer, which then receives its values and end. */
interface l {
    fun d(observer: o_2)
}
