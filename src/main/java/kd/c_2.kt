package kd

import java.util.concurrent.atomic.AtomicReference

/**
 * A slot holding the current subscription of an observer that moves from one source to the
 * next (kind 2: sequential). Disposing the slot disposes what it holds and anything put in later.
 */
class c_2(@JvmField val kind: Int) : b_2 {

    @JvmField
    val current = AtomicReference<b_2?>()

    override fun dispose() {
        val previous = current.getAndSet(DISPOSED)
        if (previous !== DISPOSED) previous?.dispose()
    }

    override fun isDisposed(): Boolean = current.get() === DISPOSED

    internal object DISPOSED : b_2 {
        override fun dispose() = Unit
        override fun isDisposed(): Boolean = true
    }
}
