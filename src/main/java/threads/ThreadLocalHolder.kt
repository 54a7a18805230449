package threads

/** A per-thread flag or value, shared by the tasks that mark and read it. */
class ThreadLocalHolder<T>(@JvmField val value: ThreadLocal<T>)
