package icy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Carries the now-playing title of a stream to whoever collects [titles]. Once closed it takes
 * no more updates.
 */
class IcyTitleSink {
    private val state = MutableStateFlow("")
    val titles: StateFlow<String> = state.asStateFlow()

    @Volatile
    private var closed = false

    fun isClosed(): Boolean = closed

    fun update(title: String) {
        if (!closed) state.value = title
    }

    fun close() {
        closed = true
    }
}
