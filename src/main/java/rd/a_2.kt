package rd

import app.config2.TaggedHolder

/**
 * A completable that ends normally instead of failing when the [predicate] accepts the error.
 * The [source] is subscribed with an observer (TaggedHolder kind 2) that asks [predicate] first.
 */
class a_2(@JvmField val source: id.a_2, @JvmField val predicate: md.e_2) : id.a_2 {
    override fun d(observer: id.b_2) {
        source.d(TaggedHolder(2, observer, this))
    }
}
