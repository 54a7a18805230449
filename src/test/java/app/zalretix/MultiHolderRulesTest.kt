/*
 * Checks several separate MultiHolder entry points. It covers condition evaluation on numbers,
 * strings and null, a JSON field lookup by path, product-list type checks, header text, default
 * ports, and bounded reads from a byte buffer.
 */
package app.zalretix

import app.util2.Condition
import com.android.billingclient.api.QueryProductDetailsParams
import endpoint.Endpoint
import headers.HeadersBuilder
import imageio.CoreSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class MultiHolderRulesTest {
    private fun product(type: String) =
        QueryProductDetailsParams.Product.newBuilder().setProductId("p_$type").setProductType(type).build()

    @Test
    fun recipeConditions() {
        // Numeric comparisons accept strings, so "3.5" is read as 3.5 before it is compared with
        // 2.5.
        assertTrue(MultiHolder.evaluateCondition(Condition("f", ">", "2.5"), "3.5"))
        assertFalse(MultiHolder.evaluateCondition(Condition("f", "<", 2), 10))
        // A value that cannot be read as a number makes the numeric comparison false rather than
        // throwing, and a null value never matches.
        assertFalse(MultiHolder.evaluateCondition(Condition("f", ">", 1), "abc"))
        assertFalse(MultiHolder.evaluateCondition(Condition("f", "=", "x"), null))
        // With "in", the expected value is a comma-separated list, and a value equal to one of its
        // entries passes.
        assertTrue(MultiHolder.evaluateCondition(Condition("f", "in", "wifi,cellular"), "wifi"))
    }

    @Test
    fun jsonFieldOfEndpointType() {
        val json = """[{"endpoint_type":1,"rtt":5},{"endpoint_type":2,"rtt":9}]"""
        // With path segment "2", the value comes from the second object, the one whose
        // endpoint_type is 2. The returned condition carries the path's last segment as its field.
        val (condition, value) = MultiHolder.lookupJsonField(listOf("a", "b", "2", "rtt"), json, Condition("x", ">", 3))
        assertEquals("rtt", condition.field)
        assertEquals(9, value)
    }

    @Test
    fun productListMustShareOneType() {
        // subs and play_pass_subs may share one list. An empty list, or subs mixed with inapp,
        // throws IllegalArgumentException.
        MultiHolder(0).setProductList(listOf(product("subs"), product("play_pass_subs")))
        assertThrows(IllegalArgumentException::class.java) { MultiHolder(0).setProductList(emptyList()) }
        assertThrows(IllegalArgumentException::class.java) {
            MultiHolder(0).setProductList(listOf(product("subs"), product("inapp")))
        }
    }

    @Test
    fun headerLinesAndPorts() {
        // The trailing "odd" name has no value, so it is left out: only whole name-value pairs
        // become lines, each ending in a newline.
        val builder = HeadersBuilder().apply { namesAndValues.addAll(listOf("Host", "a", "Accept", "b", "odd")) }
        assertEquals("Host: a\nAccept: b\n", MultiHolder(builder).toString())
        // For endpoints built this way, getPort answers 443 for HTTPS and 80 for HTTP.
        assertEquals(443, MultiHolder(Endpoint("h", Endpoint.Scheme.HTTPS), 0).getPort())
        assertEquals(80, MultiHolder(Endpoint("h", Endpoint.Scheme.HTTP), 0).getPort())
    }

    @Test
    fun imageHeaderReads() {
        val reader = MultiHolder(ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4, 5)))
        // readUInt16 reads big-endian, so bytes 1 and 2 give 1*256+2 = 258. skip(2) then passes
        // bytes 3 and 4, and skip(25) can pass only the one byte left, so it reports 1. Any
        // further read hits the end and throws.
        assertEquals(258, reader.readUInt16())
        assertEquals(2L, reader.skip(2))
        assertEquals(1L, reader.skip(25))
        assertThrows(CoreSource.EndOfFileException::class.java) { reader.readUnsignedByte() }
    }
}
