package app.serial

import kotlin.reflect.KClass

/** A polymorphic serializer's description: the base class whose subclasses it writes. */
class PolymorphicDescriptor(val baseClass: KClass<*>)
