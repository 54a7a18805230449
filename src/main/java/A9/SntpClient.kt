package A9

import android.os.SystemClock
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Network time (SNTP). loaderLock is held for the whole time load; valueLock guards isInitialized
 * and elapsedRealtimeOffsetMs (offset of network time over elapsedRealtime, ms).
 */
object SntpClient {
    const val NTP_HOST = "time.android.com"
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 10_000
    private const val OFFSET_1900_TO_1970_S = 2_208_988_800L

    @JvmField
    val loaderLock = Any()

    @JvmField
    val valueLock = Any()

    @JvmField
    @Volatile
    var isInitialized = false

    @JvmField
    @Volatile
    var elapsedRealtimeOffsetMs = 0L

    /** Asks the NTP server for the time; returns network time minus elapsedRealtime, in ms. */
    @JvmStatic
    @Throws(IOException::class)
    fun loadNtpTimeOffsetMs(): Long {
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val address = InetAddress.getByName(NTP_HOST)
            val buffer = ByteArray(48)
            buffer[0] = 0x1b // version 3, client mode
            val requestElapsed = SystemClock.elapsedRealtime()
            socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseElapsed = SystemClock.elapsedRealtime()
            val seconds = readUnsigned32(buffer, 40)
            val fraction = readUnsigned32(buffer, 44)
            if (seconds == 0L) throw IOException("NTP server sent no transmit time")
            val transmitMs = (seconds - OFFSET_1900_TO_1970_S) * 1000 + fraction * 1000 / 0x100000000L
            // Half the round trip is taken as the time the answer travelled.
            val networkNow = transmitMs + (responseElapsed - requestElapsed) / 2
            return networkNow - responseElapsed
        }
    }

    private fun readUnsigned32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (k in 0 until 4) value = (value shl 8) or (buffer[offset + k].toLong() and 0xff)
        return value
    }
}
