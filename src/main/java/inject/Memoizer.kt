package inject

import com.google.firebase.inject.Provider

/** Makes a provider give the same instance on every call. */
object Memoizer {
    @JvmStatic
    fun memoize(provider: ValueSource): ValueSource {
        val lazyValue = lazy { provider.get() }
        return Provider { lazyValue.value }
    }
}
