package app.lifecycle

/**
 * The initializer of a lazily found view-model owner (kind 10: a home tab's owner): asks [producer]
 * once, when the owner is first needed.
 */
class StoreOwnerLambda<T>(private val producer: () -> T, private val kind: Int) : () -> T {
    override fun invoke(): T = producer()
}
