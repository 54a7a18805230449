package components

import app.events2.DispatchTask
import inject.ValueSource

/** A set of values gathered from many sources; sources added before the first read are resolved then. */
class SetProvider(sources: Collection<ValueSource>) : com.google.firebase.inject.Provider<Set<Any?>> {
    @JvmField val pending: MutableSet<ValueSource> = LinkedHashSet(sources)
    @JvmField var values: MutableSet<Any?>? = null

    fun add(source: ValueSource) = DispatchTask(20, this, source).run()

    @Synchronized
    override fun get(): Set<Any?> {
        val current = values ?: LinkedHashSet<Any?>().also { set ->
            pending.forEach { set.add(it.get()) }
            pending.clear()
            values = set
        }
        return current.toSet()
    }
}
