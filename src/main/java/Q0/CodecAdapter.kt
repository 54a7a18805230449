package Q0

/** A configured, started codec the renderer feeds. */
interface CodecAdapter {
    fun release()
}
