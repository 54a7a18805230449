package app.beldanex.handlers

import futures.CallFuture
import multimap.EmptyFrozenListMultimap
import multimap.MultimapBackingMap
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.ExecutionException

class MultiTypeHandlerTest {

    // Type 8 as MultiHolder's RTSP headers use it: values collect under their key, in order.
    @Test
    fun builderCollectsValuesPerKey() {
        val builder = MultiTypeHandler(8)
        builder.putAllValues("CSeq", "1")
        builder.putAll(listOf("a", "b"), "Session")
        builder.putAll(listOf("c"), "Session")
        builder.putAll(emptyList<String>(), "Empty")

        val built = builder.build()

        assertEquals(4, built.size)
        assertEquals(listOf("CSeq", "Session"), built.map.keys.toList())
        assertEquals(listOf("a", "b", "c"), built.map["Session"])
        assertNull((builder.target as MultimapBackingMap)["Empty"])
    }

    @Test
    fun emptyBuilderGivesSharedEmptyMultimap() {
        assertSame(EmptyFrozenListMultimap.EMPTY, MultiTypeHandler(8).build())
    }

    // Every value is checked before the put, so a null leaves no entry for a new key.
    @Test
    fun nullValueLeavesNewKeyOut() {
        val builder = MultiTypeHandler(8)
        try {
            builder.putAllValues("User-Agent", "x", null)
            fail("null value accepted")
        } catch (expected: NullPointerException) {
        }
        assertNull((builder.target as MultimapBackingMap)["User-Agent"])
    }

    // Types other than 4 complete a future: with the body, or with an HttpException on an error status.
    @Test
    fun responseCompletesFuture() {
        val ok = CallFuture()
        MultiTypeHandler(ok, 0).onResponse(call(), retrofit2.Response.success("body"))
        assertEquals("body", ok.get())

        val failed = CallFuture()
        MultiTypeHandler(failed, 0).onResponse(call(), retrofit2.Response.error(404, "".toResponseBody(null)))
        try {
            failed.get()
            fail("error status completed normally")
        } catch (e: ExecutionException) {
            assertTrue(e.cause is retrofit2.adapter.guava.HttpException)
        }
        assertFalse(ok.isCancelled)
    }

    @Suppress("UNCHECKED_CAST")
    private fun call(): retrofit2.Call<Any?> =
        retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
            .create(Api::class.java).get() as retrofit2.Call<Any?>

    private interface Api {
        @retrofit2.http.GET("x")
        fun get(): retrofit2.Call<okhttp3.ResponseBody>
    }
}
