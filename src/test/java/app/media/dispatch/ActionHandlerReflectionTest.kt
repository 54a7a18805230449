/*
 * Checks ActionHandler in its reflection role. It is built from an expected return type, a method
 * name, parameter types and a flag, and it looks up a matching public method on a target class. It
 * can call that method in three ways. invokeMethod requires the method to exist. invokeChecked
 * rethrows runtime failures unchanged but wraps checked ones. invokeQuietly ignores a missing
 * method.
 */
package app.media.dispatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class ActionHandlerReflectionTest {
    // Public, so its methods can be found; the calls fail the way the tests need.
    class Target {
        fun greet(name: String): String = "hi $name"
        fun fail(message: String): String = throw IllegalStateException(message)
        fun io(message: String): String = throw IOException(message)
    }

    /**
     * Every lookup here takes one String parameter. A null returnType accepts any return type, as
     * the fail and io lookups show.
     */
    private fun method(returnType: Class<*>?, name: String) = ActionHandler(returnType, name, arrayOf<Class<*>>(String::class.java), 0)

    @Test
    fun methodIsFoundAndInvokedByNameAndParameters() {
        val greet = method(String::class.java, "greet")

        assertNotNull(greet.findMethod(Target::class.java))
        assertEquals("hi Ana", greet.invokeMethod(Target(), "Ana"))
    }

    @Test
    fun aMissingMethodOrAnotherReturnTypeIsNotFound() {
        assertNull(method(null, "wave").findMethod(Target::class.java))
        // Asking for an Integer return finds nothing, even though a greet with that name and
        // parameter exists.
        assertNull(method(Integer::class.java, "greet").findMethod(Target::class.java))
        // Calling a missing method through invokeMethod fails with AssertionError.
        assertThrows(AssertionError::class.java) { method(null, "wave").invokeMethod(Target(), "Ana") }
    }

    @Test
    fun aRuntimeFailureOfTheTargetIsRethrownAsIs() {
        val thrown = assertThrows(IllegalStateException::class.java) { method(null, "fail").invokeChecked(Target(), "boom") }
        assertEquals("boom", thrown.message)
        // The quiet call still lets a runtime failure of the target through.
        assertThrows(IllegalStateException::class.java) { method(null, "fail").invokeQuietly(Target(), "boom") }
    }

    @Test
    fun aCheckedFailureOfTheTargetIsWrappedWithItsCause() {
        // IOException is a checked exception, so it comes back inside an AssertionError with the
        // IOException kept as the cause.
        val thrown = assertThrows(AssertionError::class.java) { method(null, "io").invokeChecked(Target(), "disk") }
        assertSame(IOException::class.java, thrown.cause!!.javaClass)
    }

    @Test
    fun quietCallOfAMissingMethodDoesNothing() {
        method(null, "wave").invokeQuietly(Target(), "Ana")
    }
}
