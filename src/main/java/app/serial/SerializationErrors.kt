package app.serial

import kotlinx.serialization.SerializationException
import kotlin.reflect.KClass

object SerializationErrors {
    /** A value of class [subClassName] has no serializer registered under [baseClass]. */
    @JvmStatic
    fun throwSubtypeNotRegistered(subClassName: String, baseClass: KClass<*>): Nothing =
        throw SerializationException(
            "Serializer for subclass '$subClassName' is not found in the polymorphic scope of '${baseClass.simpleName}'. " +
                "Register it in the SerializersModule of the format."
        )
}
