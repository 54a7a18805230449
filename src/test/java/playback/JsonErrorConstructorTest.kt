/*
 * Tests that JsonErrorConstructor's construct throws a JsonIOException carrying the given message,
 * and that creating one with a null message throws NullPointerException straight away.
 */
package playback

import app.playback.network.JsonErrorConstructor
import com.google.gson.JsonIOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonErrorConstructorTest {
    @Test
    fun constructFailsWithMessage() {
        val e = assertThrows(JsonIOException::class.java) { JsonErrorConstructor("Unable to create Radio", 0).construct() }
        assertEquals("Unable to create Radio", e.message)
    }

    @Test
    fun queryKindRejectsNull() {
        assertThrows(NullPointerException::class.java) { JsonErrorConstructor(null, 2) }
    }
}
