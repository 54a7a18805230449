/*
 * Feeds ActionHandler in its section-reader role the way the transport-stream extractor would. It
 * first calls init with a timestamp adjuster, an output and a track id generator, then consumes
 * whole sections. Recorder serves as both ExtractorOutput and TrackOutput and keeps the tracks
 * created, formats announced, bytes written and sample metadata. The tests can therefore read back
 * exactly what the reader produced.
 */
package app.media.dispatch

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader
import com.google.android.exoplayer2.upstream.DataReader
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.TimestampAdjuster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kind 9: the splice-info section reader, set up and fed the way the transport-stream extractor does. */
@RunWith(RobolectricTestRunner::class)
class ActionHandlerSectionReaderTest {
    private class Recorder : ExtractorOutput, TrackOutput {
        val tracks = ArrayList<Pair<Int, Int>>()
        val formats = ArrayList<Format>()
        val bytes = ArrayList<Int>()
        val samples = ArrayList<LongArray>()

        /**
         * Returns itself as the track output, so every track's writes land in the same lists.
         */
        override fun track(id: Int, type: Int): TrackOutput = also { tracks += id to type }
        override fun endTracks() {}
        override fun seekMap(seekMap: SeekMap) {}
        override fun format(format: Format) { formats += format }
        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, sampleDataPart: Int) = 0
        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) {
            // Bytes are read as unsigned, so 0xFC is stored as 252 and compares equal to the Int
            // 0xFC.
            repeat(length) { bytes += data.readUnsignedByte() }
        }
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {
            samples += longArrayOf(timeUs, flags.toLong(), size.toLong())
        }
    }

    private val output = Recorder()
    /**
     * Asks for the first sample to land at 5_000_000 us. The actual offset is fixed on the first
     * adjustTsTimestamp call.
     */
    private val adjuster = TimestampAdjuster(5_000_000L)
    private val reader = ActionHandler("application/x-scte35").also {
        it.init(adjuster, output, TsPayloadReader.TrackIdGenerator(0, 1))
    }

    @Test
    fun sectionIsWrittenAsOneKeySampleAtTheAdjustedTime() {
        // 90_000 ticks of the 90 kHz clock is 1 s. Mapping it to 5 s fixes the offset at 5 - 1 = 4
        // s, or 4_000_000 us.
        adjuster.adjustTsTimestamp(90_000L)
        reader.consume(ParsableByteArray(byteArrayOf(0xFC.toByte(), 1, 2)))
        // 180_000 ticks is 2 s; adding the 4 s offset places the second section at 6_000_000 us.
        adjuster.adjustTsTimestamp(180_000L)
        reader.consume(ParsableByteArray(byteArrayOf(7)))

        assertEquals(listOf(0 to 5), output.tracks)
        // the format is announced once without and once with the stream's offset
        assertEquals(listOf("application/x-scte35"), output.formats.map { it.sampleMimeType }.distinct())
        // The format is sent first from init, before the offset is known, and then again with
        // subsampleOffsetUs set to the 4 s offset.
        assertEquals(listOf(Format.OFFSET_SAMPLE_RELATIVE, 4_000_000L), output.formats.map { it.subsampleOffsetUs })
        assertEquals(listOf(0xFC, 1, 2, 7), output.bytes)
        // Each section becomes one sample of its full length, 3 bytes and then 1 byte, with flags
        // 1, at its adjusted time.
        assertEquals(listOf(listOf(5_000_000L, 1L, 3L), listOf(6_000_000L, 1L, 1L)), output.samples.map { it.toList() })
    }

    @Test
    fun nothingIsWrittenBeforeTheStreamOffsetIsKnown() {
        // Without an adjustTsTimestamp call the offset is unknown, so the section is dropped and
        // only the format from init is seen.
        reader.consume(ParsableByteArray(byteArrayOf(1, 2)))
        assertTrue(output.bytes.isEmpty() && output.samples.isEmpty())
        assertEquals(1, output.formats.size)
    }

    @Test(expected = IllegalStateException::class)
    fun sectionBeforeInitIsRefused() {
        // Calling consume on a reader that was never initialised throws IllegalStateException.
        ActionHandler("application/x-scte35").consume(ParsableByteArray(byteArrayOf(1)))
    }
}
