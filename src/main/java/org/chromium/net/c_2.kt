package org.chromium.net

import java.io.IOException
import java.nio.channels.FileChannel

/** Opens the file channel an upload reads from; called again when the upload is rewound. */
fun interface c_2 {
    @Throws(IOException::class)
    fun a(): FileChannel
}
