/*
 * Checks that BackgroundTask drains a SendingQueue of remote log records and posts them through
 * RemoteApi to a local HttpServer. The server records every request body and replies with whatever
 * status is set before the upload runs. On success the queue must end up empty. On a 500 the batch
 * must be put back in the queue.
 */
package app.ads

import adconfig.AdvertisingInfo
import adconfig.BuildConfigWrapper
import adnetwork.RemoteApi
import adqueue.SendingQueue
import com.criteo.publisher.logging.RemoteLogRecords
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CriteoRemoteLogUploadTest {
    /**
     * Port 0 lets the system choose a free port, which runUpload reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var status = 200
    private val bodies = mutableListOf<String>()

    init {
        server.createContext("/inapp/logs") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    /**
     * Stopping with no delay frees the port after each test, since every test instance starts its
     * own server.
     */
    @After
    fun stop() = server.stop(0)

    private fun runUpload(queue: SendingQueue) {
        val api = RemoteApi(BuildConfigWrapper("http://127.0.0.1:${server.address.port}"))
        BackgroundTask(queue, api, BuildConfigWrapper(""), AdvertisingInfo(RuntimeEnvironment.getApplication())).run()
    }

    private fun record(line: String) =
        RemoteLogRecords(RemoteLogRecords.RemoteLogContext("1", "app", null), listOf(line))

    @Test
    fun queuedLogsArePostedAndLeaveTheQueue() {
        val queue = SendingQueue().apply { offer(record("first")); offer(record("second")) }
        runUpload(queue)
        assertEquals(0, queue.size)
        // single() also asserts there was exactly one request, so both records went out in one
        // batch.
        assertTrue(bodies.single().contains("first") && bodies.single().contains("second"))
    }

    @Test
    fun rejectedBatchGoesBackIntoTheQueue() {
        // Set before the upload, because the handler reads the status for each request.
        status = 500
        val queue = SendingQueue().apply { offer(record("kept")) }
        runUpload(queue)
        assertEquals(1, bodies.size)
        // The server still received one request, and the rejected record is back in the queue with
        // its message unchanged.
        assertEquals(listOf("kept"), queue.pollBatch(200).single().messages)
    }
}
