package app.playback.network

import app.data.DataProvider
import app.data.Emitter
import app.rx.ValueConstructor
import com.google.gson.JsonIOException
import kotlin.jvm.internal.Intrinsics

/**
 * A [ValueConstructor] that throws a [JsonIOException] with an attached
 * message. As a [DataProvider] it returns the same message as its query.
 */
internal class JsonErrorConstructor : DataProvider, ValueConstructor {

    /**
     * Detail message to provide to the exception.
     */
    @JvmField
    var message: String? = null

    /**
     * With kind 2 a null message fails the parameter check; any other kind stores a null message
     * as given.
     */
    constructor(
        message: String?,
        kind: Int,
    ) {
        when (kind) {
            2 -> {
                Intrinsics.checkNotNullParameter(message, "query")
                this.message = message
            }
            else -> this.message = message
        }
    }

    /**
     * Leaves message null, so getQuery returns null and the exception carries no detail message.
     */
    constructor()

    override fun onSubscribe(
        emitter: Emitter?,
    ) {
    }

    override fun getQuery(): String? {
        return message
    }

    /**
     * Always throws, so it never returns a value.
     */
    override fun construct(): Any? {
        throw JsonIOException(message)
    }
}
