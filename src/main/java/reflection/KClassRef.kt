/*
 * Shorter name for a Kotlin class reference of any type.
 */
package reflection

typealias KClassRef = kotlin.reflect.KClass<*>
