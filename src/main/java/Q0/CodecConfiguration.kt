package Q0

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

/** How to set up a codec: which one, its format, an output surface and crypto. */
class CodecConfiguration(
    @JvmField val codecInfo: CodecInfo,
    @JvmField val mediaFormat: MediaFormat,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?,
)
