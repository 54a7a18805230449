package identity

/** A map of weakly held values; put/get/clear/removeWeak take the lock, the *Weak variants and lock/unlock let a caller batch. */
interface WeakCache {
    fun put(key: Any?, value: Any?)
    fun get(key: Any?): Any?
    fun putWeak(key: Any?, value: Any?)
    fun getWeak(key: Any?): Any?
    fun clear()
    fun removeWeak(key: Long?)
    fun lock()
    fun unlock()
}
