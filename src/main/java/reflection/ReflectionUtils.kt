package reflection

import java.lang.reflect.Constructor

/** Names reflective members for error messages. */
object ReflectionUtils {
    /** "com.example.Type(int, java.lang.String)": the declaring class and the parameter types of [constructor]. */
    @JvmStatic
    fun describe(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.typeName }
}
