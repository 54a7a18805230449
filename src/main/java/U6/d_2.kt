package U6

import A9.a_2
import androidx.core.util.Pools

/** Object pools that make a new object through a factory whenever the pool is empty. */
object d_2 {
    /** A pool keeping up to [size] released objects, safe to share between threads. */
    @JvmStatic
    fun a(size: Int, factory: a_2): Pools.Pool<Any> {
        val pool = Pools.SynchronizedPool<Any>(size)
        return object : Pools.Pool<Any> {
            override fun acquire(): Any = pool.acquire() ?: factory.c()

            // A full pool drops the object, so it is left to the garbage collector.
            override fun release(instance: Any): Boolean = pool.release(instance)
        }
    }
}
