/*
 * Converts measurement results and pipeline tasks to and from Bundle, JSON and map forms, and also
 * opens media codecs, collapses repeated stack frames, encodes protocol names, builds a file
 * digest and loads notification widget sort settings. One class implements many interfaces, and
 * the `type` value it is built with picks the branch taken by `toMap` and `construct`. The
 * pipeline-task branch of `toMap` and `fromBundle` use the same bundle keys, so each can read what
 * the other writes. `createAdapter` calls `createCodecByName`, then configures and starts the
 * codec. `scheduleTimeout` and `popTimedOutNode` share `TimeoutNode`'s lock, condition and a
 * linked list that starts at `head` and is kept sorted by `timeoutAt`.
 */
package common

import okhttp3.Protocol

import Q0.CodecConfiguration
import Q0.CodecAdapter
import Q0.SynchronousCodecAdapter

import Ue.TimeoutNode

import connectivity.AssistantResultItem
import connectivity.AssistantResults
import connectivity.HttpHeadLatencyResult
import app.util2.MetricsSource
import app.util2.PipelineTask
import app.util2.PollingSource
import app.util2.TaskSchedule
import connectivity.ThroughputUploadResult
import connectivity.UploadSpeedResult

import notifwidget.FavoriteSort
import notifwidget.IdSort
import notifwidget.NotificationWidgetConfig
import notifwidget.RecentSort
import notifwidget.RecommendedSort
import notifwidget.TopSort

import android.media.MediaCodec
import com.google.android.exoplayer2.util.TraceUtil
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.util.Log

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.CRC32
import kotlin.concurrent.withLock
import kotlin.experimental.inv

import org.json.JSONArray
import org.json.JSONObject
import okio.Buffer

/**
 * Only `toMap` and `construct` read `type`, and the other overrides behave the same for every
 * instance.
 */
class MediaHelper(@JvmField val type: Int) : A9.a_2, U6.a_2, D6.r_2, G6.z_2, w6.j_2, La.c_2, Ma.a_2,
    Q0.CodecAdapterFactory, Tb.r_2, PollingSource, MetricsSource {

    /**
     * The cast in each branch must match `type`, or the cast throws ClassCastException; any type
     * not listed falls through to the throughput-upload branch.
     */
    override fun toMap(input: Any?): Any? {
        return when(type) {
            21 -> {
                // The keys written here are the ones `fromBundle` reads back, so renaming a key on
                // only one side makes `fromBundle` get 0 or the default schedule.
                val task = input as PipelineTask
                val bundle = Bundle()
                bundle.putLong("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID", task.pipelineId)
                bundle.putString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK", task.taskName)

                val taskSchedule = task.schedule
                bundle.putLong("key_initial_delay", taskSchedule.initialDelay)
                bundle.putLong("key_repeat_period", taskSchedule.repeatPeriod)

                bundle.putLong("key_last_successful_execution_time", taskSchedule.lastSuccessfulExecutionTime)
                bundle.putInt("key_repeat_count", taskSchedule.repeatCount)
                bundle.putLong("key_schedule_execution_time", taskSchedule.scheduleExecutionTime)

                bundle.putInt("key_current_execution_count", taskSchedule.currentExecutionCount)
                bundle
            }

            24 -> {
                val assistantResults = input as AssistantResults
                JSONObject().apply {
                    put("assistant_results", JSONArray().apply {
                        (assistantResults.results as List<AssistantResultItem>).forEach {
                            // Each item's JSON is reparsed from its text, so the stored object is
                            // a new JSONObject rather than the one `toJson` returned.
                            put(JSONObject(it.toJson().toString()))
                        }
                    })
                    put("assistant_entity_id", assistantResults.entityId)
                }
            }

            25 -> {
                val result = input as UploadSpeedResult
                // These four keys are always present, even when a value is null; the optional
                // fields below are left out entirely when null instead of being stored as null.
                hashMapOf<String, Any?>(
                    "SP_UL_TTS" to result.tts,
                    "SP_UL_SPEED" to result.speed,
                    "SP_UL_SPEED_TRIMMED" to result.speedTrimmed,
                    "SP_UL_SIZE" to result.size
                ).apply {
                    val time = result.time
                    if(time != null) {
                        put("SP_UL_TIME", time)
                    }

                    val fileSizes = result.fileSizes
                    if(fileSizes != null) {
                        put("SP_UL_FILESIZES", fileSizes)
                    }

                    val times = result.times
                    if(times != null) {
                        put("SP_UL_TIMES", times)
                    }

                    put("SP_UL_IP", result.ip)
                    put("SP_UL_HOST", result.host)
                    put("SP_UL_THREADS", result.threads)
                    put("SP_UL_CDN", result.cdn)
                    put("SP_UL_UNRELIABLE", result.unreliable)
                    val events = result.events
                    if(events != null) {
                        put("SP_UL_EVENTS", events)
                    }
                    put("SP_UL_MONITOR_TYPE", result.monitorType)
                    put("SP_UL_SPEED_BUFF", result.speedBuff)
                    put("SP_UL_SPEED_TRIMMED_BUFF", result.speedTrimmedBuff)
                }
            }

            // The list is turned into strings and printed with List.toString, so listOf(1, null)
            // becomes "[1, null]".
            26 -> joinToString(input as List<Any?>)

            28 -> {
                val latency = input as HttpHeadLatencyResult
                // The result map holds a single key whose value is the JSON array text of every
                // latency result, in list order.
                val map = HashMap<String, Any>()
                val jsonArray = JSONArray()
                for(result in latency.results) {
                    jsonArray.put(result.toJson())
                }
                val json = jsonArray.toString()
                if(json != null) {
                    map["HTTP_HEAD_LATENCY"] = json
                }
                map
            }

            else -> {
                // The default branch: any `type` other than 21, 24, 25, 26 or 28 lands here.
                val result = input as ThroughputUploadResult
                hashMapOf<String, Any?>().apply {
                    put("THROUGHPUT_UPLOAD_SPEED", result.speed)
                    put("THROUGHPUT_UPLOAD_SPEED_TEST_BYTES_ONLY", result.speedTestBytesOnly)

                    val testServer = result.testServer
                    if (testServer != null) {
                        put("THROUGHPUT_UPLOAD_TEST_SERVER", testServer)
                    }
                    put("THROUGHPUT_UPLOAD_TEST_SERVER_TIMESTAMP", result.testServerTimestamp)
                    put("THROUGHPUT_UPLOAD_TEST_SIZE", result.testSize)
                    put("THROUGHPUT_UPLOAD_TEST_STATUS", result.testStatus)
                    put("THROUGHPUT_UPLOAD_DNS_LOOKUP_TIME", result.dnsLookupTime)
                    put("THROUGHPUT_UPLOAD_TTFA", result.ttfa)
                    val awsDiagnostic = result.awsDiagnostic
                    if(awsDiagnostic != null) {
                        put("THROUGHPUT_UPLOAD_AWS_DIAGNOSTIC", awsDiagnostic)
                    }
                    val awsEdgeLocation = result.awsEdgeLocation
                    if(awsEdgeLocation != null) {
                        put("THROUGHPUT_UPLOAD_AWS_EDGE_LOCATION", awsEdgeLocation)
                    }
                    val times = result.times
                    if (times != null) {
                        put("THROUGHPUT_UPLOAD_TIMES", times)
                    }
                    val cumulativeBytes = result.cumulativeBytes
                    if (cumulativeBytes != null) {
                        put("THROUGHPUT_UPLOAD_CUMULATIVE_BYTES", cumulativeBytes)
                    }
                    val events = result.events
                    if (events != null) {
                        put("THROUGHPUT_UPLOAD_EVENTS", events)
                    }
                }
            }
        }
    }

    /**
     * Reverses the type-21 branch of `toMap`. A missing id reads as 0 and a missing task name as
     * an empty string.
     */
    override fun fromBundle(input: Any?): Any {
        val item = input as Bundle
        val pipelineId = item.getLong("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_ID")
        val logicTaskName = item.getString("com.connectivityassistant.sdk.data.receiver.SDK_INTENT_EXTRA_PIPELINE_TASK") ?: ""
        // The schedule is rebuilt only when "key_initial_delay" is present; otherwise
        // `TaskSchedule.DEFAULT` is used and the other schedule keys are not read.
        val schedule = if(item.containsKey("key_initial_delay")) {
            TaskSchedule(
                initialDelay = item.getLong("key_initial_delay"),
                repeatPeriod = item.getLong("key_repeat_period"),
                repeatCount = item.getInt("key_repeat_count"),
                lastSuccessfulExecutionTime = item.getLong("key_last_successful_execution_time"),
                scheduleExecutionTime = item.getLong("key_schedule_execution_time"),
                currentExecutionCount = item.getInt("key_current_execution_count")
            )
        } else {
            TaskSchedule.DEFAULT
        }

        return PipelineTask(pipelineId, logicTaskName, schedule)
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        // Declared outside the try so the catch blocks can release a codec that was created but
        // then failed to configure or start.
        var mediaCodec: MediaCodec? = null
        return try {
            mediaCodec = createCodecByName(configuration)
            TraceUtil.beginSection("configureCodec")
            // MediaCodec must be configured before `start`. A flags value of 0 means the codec is
            // not configured as an encoder.
            mediaCodec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0)
            TraceUtil.endSection()
            TraceUtil.beginSection("startCodec")
            mediaCodec.start()
            TraceUtil.endSection()
            SynchronousCodecAdapter(mediaCodec, 0)
        } catch (e: IOException) {
            // Releasing before rethrowing keeps a failed codec from holding onto its hardware
            // resources; a null codec means creation itself failed, so there is nothing to
            // release.
            mediaCodec?.release()
            throw e
        } catch (e: RuntimeException) {
            mediaCodec?.release()
            throw e
        }
    }

    override fun c(): Any {
        try {
            // Each call makes a new SHA-256 digest; the checked NoSuchAlgorithmException is
            // rethrown unchecked.
            return B6.PooledDigest(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun construct(): Any? {
        return when(type) {
            // TreeSet and ConcurrentSkipListMap sort by natural ordering, so the elements or keys
            // added to them must be Comparable.
            15 -> {
                TreeSet<Any>()
            }
            16 -> {
                ConcurrentSkipListMap<Any, Any>()
            }
            else -> {
                Tb.q_2(true)
            }
        }
    }

    // Collapses repeated cycles of frames, keeping at most ten copies of each cycle.
    override fun d(suspiciousStackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it last started a cycle or was last copied; the
        // distance from that index gives the candidate cycle length.
        val seen = HashMap<StackTraceElement, Int>()
        val collapsedStackTrace = arrayOfNulls<StackTraceElement>(suspiciousStackTrace.size)

        var collapsedIndex = 0
        var maxRepeatCount = 1
        var index = 0
        while (index < suspiciousStackTrace.size) {

            val element = suspiciousStackTrace[index]

            val lastSeenIndex = seen[element]

            // A cycle of length L that starts at `index` is checked only when a full L frames
            // remain; e.g. with 6 frames, A at 2 and last seen at 0 needs 2+2 <= 6.
            val repeatLength = if (lastSeenIndex != null && index + index - lastSeenIndex <= suspiciousStackTrace.size) {
                var repeatMatches = true
                for (i in 0 until index - lastSeenIndex) {
                    if (suspiciousStackTrace[lastSeenIndex + i] != suspiciousStackTrace[index + i]) {
                        repeatMatches = false
                        break
                    }
                }
                // Trace A B A B A B: A and B are copied one by one; at index 2 the window [0,2)
                // matches [2,4), so A B is copied as a block and `index` jumps to 4, where the
                // same check repeats.
                if (repeatMatches) index - lastSeenIndex else -1
            } else {
                - 1
            }

            var nextIndex = index
            if (repeatLength != -1) {

                // The first occurrence of a cycle was copied frame by frame with the count at 1,
                // so at most nine more blocks are copied while later repeats are skipped.
                if (maxRepeatCount < 10) {
                    System.arraycopy(suspiciousStackTrace, index, collapsedStackTrace, collapsedIndex, repeatLength)
                    collapsedIndex += repeatLength
                    maxRepeatCount++
                }

                // Later repeats are still stepped over: the loop adds 1, so `index` moves forward
                // by a whole cycle.
                nextIndex = index + repeatLength - 1
            } else {
                collapsedStackTrace[collapsedIndex++] = suspiciousStackTrace[index]
                // Any frame that does not start a repeat ends the current run, so the next cycle
                // starts counting again from 1.
                maxRepeatCount = 1
            }

            seen[element] = index
            index = nextIndex + 1
        }


        val result = arrayOfNulls<StackTraceElement>(collapsedIndex)
        System.arraycopy(collapsedStackTrace, 0, result, 0, collapsedIndex)
        // Returns a trimmed copy only when frames were dropped; otherwise the input array itself
        // is returned.
        if (collapsedIndex < suspiciousStackTrace.size) {
            return result as Array<StackTraceElement>
        }
        return suspiciousStackTrace
    }

    override fun g(factory: D6.w_2): D6.q_2 {
        return E6.b_2(factory.b(D6.g_2::class.java, InputStream::class.java))
    }

    /**
     * The settings JSON is not read; each call builds a new policy from `createBackoffPolicy`.
     */
    override fun q(helper: MediaHelper, settingsJson: JSONObject): La.b_2 {

        return createBackoffPolicy(helper)
    }

    override fun s(options: w6.g_2): Int = 1


    /**
     * The ByteBuffer is wrapped before being set as the data source; any other input type throws
     * ClassCastException.
     */
    override fun t(retriever: MediaMetadataRetriever, input: Any?) = retriever
        .setDataSource(G6.y_2(input as ByteBuffer))

    override fun u(input: Any?, file: File, options: w6.g_2): Boolean {
        val item = (input as z6.z_2<*>).get() as K6.c_2
        return try {
            // A read-only view shares the decoder's bytes but has its own position, so writing it
            // out leaves the original buffer's position unchanged.
            T6.b_2.b((item.state.frameLoader as K6.h_2).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Only IOException is turned into `false`; any other exception thrown while writing
            // propagates to the caller.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    companion object {
        var instance: MediaHelper? = null

        fun joinToString(list: List<Any?>): String {
            return list.map { it.toString() }.toString()
        }

        fun computeFileDigest(
            file: File, packageName: String, deviceIdTime: String
        ): String? {
            // Stays "0" when reading fails; otherwise it becomes the CRC-32 as eight lowercase hex
            // digits, so a value of 0x1a2b becomes "00001a2b".
            var crc32Hex = "0"
            try {
                val crc32 = CRC32()
                // The file is read in 64 KiB chunks, and only the `bytesRead` bytes of each chunk
                // are added to the checksum.
                val buffer = ByteArray(65536)
                file.inputStream().buffered().use { input ->
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        crc32.update(buffer, 0, bytesRead)
                    }
                    crc32Hex = String.format("%08x", crc32.value)
                }
            } catch (e: Exception) {
                // An unreadable file keeps the checksum "0".
            }

            // The checksum text lies between the package name and `deviceIdTime`, so changing the
            // file or either string changes the digest input.
            val combined = "$packageName$crc32Hex$deviceIdTime"
            val combinedBytes = combined.toByteArray()
            val messageDigest = if (combinedBytes.isEmpty()) {
                ByteArray(1)
            } else {
                // Each byte is rotated right within 8 bits by index mod 8 and then inverted; e.g.
                // 'A' (0x41) at index 1 becomes 0xA0, then 0x5F.
                ByteArray(combinedBytes.size) { index ->
                    val b: Byte = combinedBytes[index]
                    val dist = if (index >= 8 || index <= -8) index % 8 else index
                    val rightRotation = Integer.rotateRight(b.toInt(), dist).toByte()
                    val leftRotation = Integer.rotateLeft(b.toInt(), 8 - dist).toByte()
                    (rightRotation.toInt() or leftRotation.toInt()).toByte().inv()
                }
            }

            val sha256Hex = try {
                // The hex digest is uppercase here and lowercased afterwards, giving 64 lowercase
                // hex characters, or null if SHA-256 cannot be obtained.
                MessageDigest.getInstance("SHA-256").digest(messageDigest).joinToString("") { "%02X".format(it) }
            } catch (e: Exception) {
                null
            }?.lowercase(Locale.getDefault())

            return sha256Hex
        }

        /**
         * Each comma-separated part is trimmed and lowercased; "recent, 42,foo" gives RecentSort,
         * IdSort(42) and TopSort, and an empty string gives a single TopSort.
         */
        fun parseSortTypes(sortString: String): List<Any> {
            val sortValues: List<String> = sortString.split(",")
            return if (sortValues.isEmpty()) listOf(TopSort)
            else sortValues.map {
                when (val sortValue = it.trim().lowercase()) {
                    "recent" -> RecentSort
                    "top" -> TopSort
                    "favorite" -> FavoriteSort
                    "recommended" -> RecommendedSort
                    else -> sortValue.toLongOrNull()?.let { id -> IdSort(id) } ?: TopSort
                }
            }
        }

        /**
         * Any Throwable from the block, including Errors, is passed to `Aa.d_2.a().c` and not
         * rethrown, so callers keep going with their previous values.
         */
        fun runSafely(block: () -> Unit) {
            try {
                block.invoke()
            } catch (e: Throwable) {
                Aa.d_2.a().c(e)
            }
        }

        fun loadNotificationWidgetConfig(): NotificationWidgetConfig {
            val remoteValue = Jb.b_2.getInstance().remoteConfig.d("NOTIF_WIDGET_ITEMS")
            val defaultJsonString = """{
    "schedule_delay": -1,
    "pos_1": "recent",
    "pos_2": "recent",
    "pos_3": "recent",
    "pos_4": "recent"
}"""


            var jsonString = defaultJsonString
            val source = remoteValue.b
            // The remote string is used only when the value's source is 1 or 2; if reading it
            // throws, the built-in JSON is used instead.
            if (source == 1 || source == 2) {
                jsonString = runCatching { remoteValue.d() }.getOrDefault(defaultJsonString)
            }
            // These starting values differ from the built-in JSON, which uses "recent", so any
            // field that fails to parse falls back to TopSort and -1.
            var scheduleDelay = -1
            var sortPos1: List<Any> = listOf(TopSort)
            var sortPos2: List<Any> = listOf(TopSort)
            var sortPos3: List<Any> = listOf(TopSort)
            var sortPos4: List<Any> = listOf(TopSort)

            try {
                val jsonObject = JSONObject(jsonString)
                // Each field is read in its own `runSafely`, so a missing "pos_2" leaves only that
                // position at TopSort while the others still load.
                runSafely { scheduleDelay = jsonObject.getInt("schedule_delay") }
                runSafely { sortPos1 = parseSortTypes(jsonObject.getString("pos_1")) }
                runSafely { sortPos2 = parseSortTypes(jsonObject.getString("pos_2")) }
                runSafely { sortPos3 = parseSortTypes(jsonObject.getString("pos_3")) }
                runSafely { sortPos4 = parseSortTypes(jsonObject.getString("pos_4")) }
            } catch (e: Throwable) {
                Aa.d_2.a().c(e)
            }

            return NotificationWidgetConfig(scheduleDelay, listOf(sortPos1, sortPos2, sortPos3, sortPos4))
        }

        private const val TAG = "GifEncoder"

        /**
         * A missing "java.vm.name" property gives false, because the comparison starts from the
         * literal.
         */
        fun isDalvik() = "Dalvik" == System.getProperty("java.vm.name")

        /**
         * HTTP/1.0 is dropped, and the others become their protocol strings, such as "http/1.1"
         * and "h2".
         */
        fun filterProtocols(protocols: List<Protocol>) = protocols
            .filter { it != Protocol.HTTP_1_0 }
            .map { it.toString() }

        // Each protocol name is written with a one-byte length prefix.
        fun encodeProtocols(protocols: List<Protocol>) =
            Buffer().run {
                // The ALPN wire format: [HTTP_1_1, HTTP_2] encodes as 0x08 "http/1.1" 0x02 "h2",
                // 13 bytes in all.
                for (protocol in filterProtocols(protocols)) {
                    writeByte(protocol.length)
                    writeUtf8(protocol)
                }
                // Reading `size` bytes empties the buffer into a new array.
                readByteArray(size)
            }

        @Throws(IOException::class)
        fun createCodecByName(configuration: CodecConfiguration): MediaCodec {
            val codecName = configuration.codecInfo.name
            TraceUtil.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            TraceUtil.endSection()
            return codec
        }

        fun encodeBundles(value: Long, items: List<*>): ByteArray {
            // Each item is turned into a Bundle by this converter; the list is stored under "c"
            // and `value` under "d".
            val toBundle = B1.a_2(1)
            val bundles = ArrayList<Bundle>(items.size)
            for (item in items) {
                bundles.add(toBundle.apply(item) as Bundle)
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", bundles)
            bundle.putLong("d", value)
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            // The bytes are taken before the parcel is recycled, because a recycled Parcel must
            // not be used again.
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        /**
         * The caller must give a nonzero timeout, a deadline, or both; with neither, an
         * AssertionError is thrown while the lock is held.
         */
        fun scheduleTimeout(
            node: TimeoutNode, timeoutNanos: Long, hasDeadline: Boolean
        ) {
            val lock: ReentrantLock = TimeoutNode.lock
            lock.withLock {
                // `head` is a sentinel node, and real nodes always follow it; the watchdog thread
                // is started only once, when `head` is first created.
                if (TimeoutNode.head == null) {
                    // Run the watchdog thread and create the head node when the first timeout is scheduled.
                    TimeoutNode.head = TimeoutNode()
                    Ue.WatchdogThread("Okio Watchdog").apply {
                        setDaemon(true)
                    }.start()
                }

                val now = System.nanoTime()
                if (timeoutNanos != 0L && hasDeadline) {
                    // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap
                    // around, minOf() is undefined for absolute values, but meaningful for differences.
                    val deadlineNanoTime = now + minOf(timeoutNanos, node.deadline() - now)
                    node.timeoutAt = deadlineNanoTime
                } else if (timeoutNanos != 0L) {
                    node.timeoutAt = now + timeoutNanos
                } else if (hasDeadline) {
                    node.timeoutAt = node.deadline()
                } else {
                    throw AssertionError()
                }

                // Insert the node in sorted order.
                val remainingNanos = node.timeoutAt - now
                var prev = TimeoutNode.head!!
                while (true) {
                    val next = prev.next
                    // Nodes are compared by time remaining, and a strict less-than places a new
                    // node after existing nodes that have the same time.
                    if (next == null || remainingNanos < next.timeoutAt - now) {
                        node.next = next
                        prev.next = node
                        if (prev === TimeoutNode.head) {
                            TimeoutNode.condition.signal() // Wake up the watchdog when inserting at the front.
                        }
                        break
                    }
                    prev = next
                }
            }
        }

        fun createBackoffPolicy(helper: MediaHelper) =
            La.b_2(System.currentTimeMillis() + 3600000, La.a_2(8), J0.l(true, false, false), 10.0, 1.2, 60)

        @Throws(InterruptedException::class)
        fun popTimedOutNode(): TimeoutNode? {
            val node = TimeoutNode.head!!.next

            // If the queue is empty, wait until it's nonempty.
            if (node == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                // idleTimeoutNanos is checked against a nanoTime difference, while idleTimeoutMillis is
                // passed to await in milliseconds.
                return if (TimeoutNode.head!!.next == null && System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos) {
                    // Returning the sentinel tells the caller that nothing was queued for the full
                    // idle period.
                    TimeoutNode.head // The idle timeout elapsed.
                } else {
                    null // The situation has changed.
                }
            }

            val waitNanos = node.timeoutAt - System.nanoTime()

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0) {
                // Waits for the remaining time only, then returns null; the caller must call
                // again, because an earlier node may have been inserted while it waited.
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The head of the queue has timed out. Remove it.
            TimeoutNode.head!!.next = node.next
            // The removed node is unlinked and marked with state 2, so it is no longer reachable
            // from `head`.
            node.next = null
            node.state = 2
            return node
        }
    }
}
