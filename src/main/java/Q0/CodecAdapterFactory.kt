/*
 * Builds a codec adapter from a configuration; creation may fail with IOException.
 */
package Q0

import java.io.IOException

/** Creates codec adapters. */
interface CodecAdapterFactory {
    @Throws(IOException::class)
    fun createAdapter(configuration: CodecConfiguration): CodecAdapter
}
