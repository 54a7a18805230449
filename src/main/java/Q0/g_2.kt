package Q0

import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

/** How to set up a codec: which one ([a]), the format ([b]), an output surface ([d]) and crypto ([e]). */
class g_2(
    @JvmField val a: CodecInfo,
    @JvmField val b: MediaFormat,
    @JvmField val d: Surface?,
    @JvmField val e: MediaCrypto?,
)
