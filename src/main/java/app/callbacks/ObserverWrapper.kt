package app.callbacks

import androidx.lifecycle.Observer

/** Hands each value a LiveData gives to [callback] (kind 10: a home tab's station list). */
class ObserverWrapper<T>(private val kind: Int, private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}
