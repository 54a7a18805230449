package jf

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** The platform an API client runs on: whether Java 8 types are there, and the callback executor. */
class G_2(@JvmField val hasJava8Types: Boolean) {
    private val mainExecutor: Executor by lazy {
        val handler = Handler(Looper.getMainLooper())
        Executor { handler.post(it) }
    }

    /** Callbacks go to the main thread. */
    fun defaultCallbackExecutor(): Executor? = mainExecutor

    companion object {
        @JvmField
        val PLATFORM = G_2(android.os.Build.VERSION.SDK_INT >= 24)
    }
}

/** Adapts calls to the types service methods return. */
abstract class d_2 {
    abstract fun adapts(returnType: Class<*>): Boolean
}

/** Plain calls, their callbacks sent through [callbackExecutor]. */
class l(@JvmField val callbackExecutor: Executor?) : d_2() {
    override fun adapts(returnType: Class<*>): Boolean = returnType.name == "retrofit2.Call"
}

/** Calls returned as CompletableFuture (Java 8 platforms). */
class h_2 private constructor() : d_2() {
    override fun adapts(returnType: Class<*>): Boolean = returnType.name == "java.util.concurrent.CompletableFuture"

    companion object {
        @JvmField val INSTANCE = h_2()
    }
}

/** Converters every client has: bodies as raw bytes, strings, Unit; [platformSupportsOptional] also lets Optional through. */
class b_2 {
    @JvmField var platformSupportsOptional: Boolean = false

    fun converts(type: Class<*>): Boolean =
        type == ByteArray::class.java || type == String::class.java || type == Unit::class.java ||
            type == Void::class.java || (platformSupportsOptional && type.name == "java.util.Optional")
}

/** Wraps another converter's result in Optional. */
class t_2 private constructor() {
    companion object {
        @JvmField val INSTANCE = t_2()
    }
}

/** A configured API client: call factory, base URL, converter and adapter factories, callback executor. */
class L_2(
    @JvmField val callFactory: He.j_2,
    @JvmField val baseUrl: He.C_2,
    @JvmField val converterFactories: List<Any?>,
    @JvmField val callAdapterFactories: List<Any?>,
    @JvmField val callbackExecutor: Executor?,
) {
    /** The first adapter factory that handles the return type. */
    fun adapterFor(returnType: Class<*>): d_2? =
        callAdapterFactories.filterIsInstance<d_2>().firstOrNull { it.adapts(returnType) }
}
