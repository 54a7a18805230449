/*
 * Builds an MP4 WebVTT sample from hand-made boxes and parses it with MultiHolder(6). The parse
 * must yield one timed cue set in which the markup is dropped, the entity is decoded, and the
 * first cue takes its line and position from the settings box.
 */
package app.zalretix

import androidx.media3.extractor.text.CuesWithTiming
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

@RunWith(RobolectricTestRunner::class)
class MultiHolderKind6Test {
    /**
     * Each box starts with a 4-byte big-endian size that counts its own 8-byte header, followed by
     * the 4-character type and then the body. For example, a payl box holding the 3-byte "Two"
     * comes out as 11 bytes.
     */
    private fun box(type: String, body: ByteArray): ByteArray {
        val o = ByteArrayOutputStream(); val d = DataOutputStream(o)
        d.writeInt(body.size + 8); d.writeBytes(type); d.write(body); return o.toByteArray()
    }
    @Test
    fun mp4Vtt() {
        // The empty vtte box sits between the two cue boxes and must add no cue of its own, so
        // exactly two texts come back.
        val sample = box("vttc", box("sttg", "align:start line:10%".toByteArray()) + box("payl", "<b>Hi</b> &amp; bye".toByteArray())) +
            box("vtte", ByteArray(0)) + box("vttc", box("payl", "Two".toByteArray()))
        val res = app.zalretix.MultiHolder(6).parse(sample).map { it as CuesWithTiming }.single()
        assertEquals(listOf("Hi & bye", "Two"), res.cues.map { it.text.toString() })
        assertEquals(0.1f, res.cues[0].line)
        assertEquals(0f, res.cues[0].position)
    }
}
