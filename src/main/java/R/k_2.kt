package R

import java.util.Locale

/**
 * The user's preferred locales, first is the primary one.
 */
class k_2(private val impl: l) {
    fun get(index: Int): Locale? = impl.get(index)

    fun size(): Int = impl.size()

    fun isEmpty(): Boolean = impl.size() == 0
}
