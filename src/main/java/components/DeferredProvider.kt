package components

import app.events2.DispatchTask
import inject.ValueSource

/** A provider whose source arrives later; handlers registered before then run when it does. */
class DeferredProvider : ValueSource {
    fun interface Handler {
        fun onAvailable(source: ValueSource?)
    }

    @JvmField @Volatile var delegate: ValueSource? = EMPTY
    @JvmField var handler: Handler? = Handler { }

    override fun get(): Any? = delegate?.get()

    /** Runs [next] once the source is there (at once if it already is). */
    fun whenAvailable(next: Handler) {
        val ready = synchronized(this) {
            if (delegate === EMPTY) {
                val previous = handler
                handler = Handler { source -> previous?.onAvailable(source); next.onAvailable(source) }
                null
            } else delegate
        }
        if (ready != null) next.onAvailable(ready)
    }

    fun provide(source: ValueSource?) = DispatchTask(19, this, source).run()

    companion object {
        @JvmField val EMPTY: ValueSource = ValueSource { null }
    }
}
