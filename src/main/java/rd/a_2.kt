package rd

import app.config2.TaggedHolder

/**
 * A completable that ends normally instead of failing when the predicate [d] accepts the error.
 * The source [c] is subscribed with an observer (TaggedHolder kind 2) that asks [d] first.
 */
class a_2(@JvmField val c: id.a_2, @JvmField val d: md.e_2) : id.a_2 {
    override fun d(observer: id.b_2) {
        c.d(TaggedHolder(2, observer, this))
    }
}
